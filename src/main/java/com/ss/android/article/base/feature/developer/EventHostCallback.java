package com.ss.android.article.base.feature.developer;

/**
 * Text row "事件发送主机": hands the typed host:port to the fragment, which validates and stores it.
 */
class EventHostCallback implements DeveloperFragment.TextInputCallback {
    final DeveloperFragment fragment;

    EventHostCallback(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSubmitted(String input) {
        fragment.applyEventHost(input != null ? input : "");
    }
}
