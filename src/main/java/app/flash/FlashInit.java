package app.flash;

/**
 * The flash entry's init handle, made for its FlashConfigTask like the other platforms' holders.
 */
public class FlashInit {
}
