package com.ralrovo.videoeditor.fragment;

/**
 * A page that may consume back before its activity does.
 */
public interface OnBackPressListener {
    /**
     * @return true when back was consumed here.
     */
    boolean onBackPressed();
}
