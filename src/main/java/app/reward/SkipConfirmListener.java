package app.reward;

/**
 * What SkipRewardDialog is given to answer; see cj.mobile.ad.supply.reward.SkipDialogListener.
 */
public interface SkipConfirmListener {
}
