// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import stubs.ads.AdStandIn;

/** The content page is a fragment holding one placeholder. */
public class KsContentPage {
    private final String posId;

    KsContentPage(String posId) {
        this.posId = posId;
    }

    public void setAddSubEnable(boolean enable) {
    }

    /**
     * The listener is dropped, and so is the one passed to setVideoListener, so neither is ever
     * called here; the Kuaishou SDK calls them as pages are entered and videos start.
     */
    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public Fragment getFragment() {
        Bundle args = new Bundle();
        args.putString("posId", posId);
        Fragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new AdStandIn.Placeholder(inflater.getContext(), "Kuaishou content", requireArguments().getString("posId"),
                    new AdStandIn.Events() {
                    });
        }
    }

    public static class ContentItem {
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);
    }
}
