package com.ss.android.account.v2.view;

/**
 * The one-screen login (code and password on one page) shows what the password reset's second
 * step shows.
 */
public interface SimpleAccountView extends RetrievePasswordStep2View {
}
