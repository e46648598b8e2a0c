/*
 * Hands a feed ad load to the manager's UnionAdLoader, creating it on first use and reusing it
 * afterwards. The call passes the manager's context, request id, slot id and internal listener
 * along with this task's callback.
 */
package ad.loader;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.mediation.UnionAdLoader;

public class SupLoadTask implements Runnable {
   public final InterstitialAdLoader manager;
   public final AdLoadCallback listener;

   public SupLoadTask(InterstitialAdLoader manager, AdLoadCallback listener) {
      this.manager = manager;
      this.listener = listener;
   }

   @Override
   public void run() {
      if(this.manager.supAd == null) {
         this.manager.supAd = new UnionAdLoader();
      }

      this.manager.supAd.loadFeedAd(this.manager.context, this.manager.requestId, this.manager.slotId, this.manager.internalListener, this.listener);
   }
}
