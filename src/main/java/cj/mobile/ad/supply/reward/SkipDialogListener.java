/*
 * Holds the SkipClickListener that opened the skip dialog and declares no members beyond that
 * reference.
 */
package cj.mobile.ad.supply.reward;

import app.reward.SkipConfirmListener;

public class SkipDialogListener implements SkipConfirmListener {
    public final SkipClickListener clickListener;

    public SkipDialogListener(SkipClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
