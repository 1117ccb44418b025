package com.ralrovo.videoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.HistoryActivity;
import com.ralrovo.videoeditor.fragment.History;
import com.ralrovo.videoeditor.fragment.HistoryCompressVideo;
import com.ralrovo.videoeditor.fragment.HistoryConverted;
import com.ralrovo.videoeditor.fragment.HistoryCutVideo;
import com.ralrovo.videoeditor.fragment.HistoryExtractAudio;
import com.ralrovo.videoeditor.fragment.HistoryExtractImages;
import com.ralrovo.videoeditor.fragment.HistoryFadeInFadeOut;
import com.ralrovo.videoeditor.fragment.HistoryFastMotion;
import com.ralrovo.videoeditor.fragment.HistoryGIF;
import com.ralrovo.videoeditor.fragment.HistoryReverseVideo;
import com.ralrovo.videoeditor.fragment.HistoryRotate;
import com.ralrovo.videoeditor.fragment.HistorySlowMotion;
import com.ralrovo.videoeditor.fragment.HistorySplitVideo;
import com.ralrovo.videoeditor.model.HistoryMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the history screen, with one fragment per editing category. The tab index is the
 * shared key: the fragment at that index, its title in getPageTitle and its cast in
 * refreshAdapter, remove and update must all agree.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Context mContext;

    /**
     * Each fragment is inserted at an explicit index equal to its tab position. getCount follows
     * the list size, so the pager shows exactly as many tabs as are added here.
     */
    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

        fragments.add(0, new HistoryCutVideo());
        fragments.add(1, new HistoryExtractAudio());
        fragments.add(2, new HistoryCompressVideo());
        fragments.add(3, new HistoryExtractImages());
        fragments.add(4, new HistoryFadeInFadeOut());
        fragments.add(5, new HistorySlowMotion());
        fragments.add(6, new HistoryFastMotion());
        fragments.add(7, new HistorySplitVideo());

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the listed cases fall back to the app name instead of throwing.
        switch (position) {
            case 0:
                return mContext.getString(R.string.category_cut);
            case 1:
                return mContext.getString(R.string.category_extract_audio);
            case 2:
                return mContext.getString(R.string.category_compress);
            case 3:
                return mContext.getString(R.string.category_extract_images);
            case 4:
                return mContext.getString(R.string.category_fade);
            case 5:
                return mContext.getString(R.string.category_slow);
            case 6:
                return mContext.getString(R.string.category_fast);
            case 7:
                return mContext.getString(R.string.category_split);
            case 8:
                return mContext.getString(R.string.category_reverse);
            case 9:
                return mContext.getString(R.string.category_gif);
            case 10:
                return mContext.getString(R.string.category_converted);
            case 11:
                return mContext.getString(R.string.category_rotate);
            default:
                return mContext.getString(R.string.app_name);
        }
    }


    /**
     * Asks the fragment on the given tab to reload its content. Each cast must match the class
     * added at that index in the constructor, or a ClassCastException is thrown. An index at or
     * past the list size throws IndexOutOfBoundsException, and a position matching no case does
     * nothing.
     */
    public void refreshAdapter(int tabPosition) {
        switch (tabPosition) {
            case 0:
                ((HistoryCutVideo) fragments.get(0)).refresh();
                break;
            case 1:
                ((HistoryExtractAudio) fragments.get(1)).refresh();
                break;
            case 2:
                ((HistoryCompressVideo) fragments.get(2)).refresh();
                break;
            case 3:
                ((HistoryExtractImages) fragments.get(3)).refresh();
                break;
            case 4:
                ((HistoryFadeInFadeOut) fragments.get(4)).refresh();
                break;
            case 5:
                ((HistorySlowMotion) fragments.get(5)).refresh();
                break;
            case 6:
                ((HistoryFastMotion) fragments.get(6)).refresh();
                break;
            case 7:
                ((HistorySplitVideo) fragments.get(7)).refresh();
                break;
            case 8:
                ((HistoryReverseVideo) fragments.get(8)).refresh();
                break;
            case 9:
                ((HistoryGIF) fragments.get(9)).refresh();
                break;
            case 10:
                ((HistoryConverted) fragments.get(10)).refresh();
                break;
            case 11:
                ((HistoryRotate) fragments.get(11)).refresh();
                break;
        }
    }


    /**
     * Removes one history item from the list on the given tab. The same index and cast rules as
     * refreshAdapter apply.
     */
    public void remove(int tabPosition, HistoryMedia item) {
        switch (tabPosition) {
            case 0:
                ((HistoryCutVideo) fragments.get(0)).remove(item);
                break;
            case 1:
                ((HistoryExtractAudio) fragments.get(1)).remove(item);
                break;
            case 2:
                ((HistoryCompressVideo) fragments.get(2)).remove(item);
                break;
            case 3:
                ((HistoryExtractImages) fragments.get(3)).remove(item);
                break;
            case 4:
                ((HistoryFadeInFadeOut) fragments.get(4)).remove(item);
                break;
            case 5:
                ((HistorySlowMotion) fragments.get(5)).remove(item);
                break;
            case 6:
                ((HistoryFastMotion) fragments.get(6)).remove(item);
                break;
            case 7:
                ((HistorySplitVideo) fragments.get(7)).remove(item);
                break;
            case 8:
                ((HistoryReverseVideo) fragments.get(8)).remove(item);
                break;
            case 9:
                ((HistoryGIF) fragments.get(9)).remove(item);
                break;
            case 10:
                ((HistoryConverted) fragments.get(10)).remove(item);
                break;
            case 11:
                ((HistoryRotate) fragments.get(11)).remove(item);
                break;


        }
    }


    /**
     * Passes the old item and the new media string to the fragment on the given tab so it can
     * replace that entry. The same index and cast rules apply.
     */
    public void update(int tabPosition, HistoryMedia oldItem, String localMedia) {
        switch (tabPosition) {
            case 0:
                ((HistoryCutVideo) fragments.get(0)).update(oldItem, localMedia);
                break;
            case 1:
                ((HistoryExtractAudio) fragments.get(1)).update(oldItem, localMedia);
                break;
            case 2:
                ((HistoryCompressVideo) fragments.get(2)).update(oldItem, localMedia);
                break;
            case 3:
                ((HistoryExtractImages) fragments.get(3)).update(oldItem, localMedia);
                break;
            case 4:
                ((HistoryFadeInFadeOut) fragments.get(4)).update(oldItem, localMedia);
                break;
            case 5:
                ((HistorySlowMotion) fragments.get(5)).update(oldItem, localMedia);
                break;
            case 6:
                ((HistoryFastMotion) fragments.get(6)).update(oldItem, localMedia);
                break;
            case 7:
                ((HistorySplitVideo) fragments.get(7)).update(oldItem, localMedia);
                break;
            case 8:
                ((HistoryReverseVideo) fragments.get(8)).update(oldItem, localMedia);
                break;
            case 9:
                ((HistoryGIF) fragments.get(9)).update(oldItem, localMedia);
                break;
            case 10:
                ((HistoryConverted) fragments.get(10)).update(oldItem, localMedia);
                break;
            case 11:
                ((HistoryRotate) fragments.get(11)).update(oldItem, localMedia);
                break;
        }
    }

    /**
     * Selects every item on the given tab. The fragment is cast to History, so the fragment at
     * that index must extend it, and mContext must be a HistoryActivity.
     */
    public void selectAll(int tabPosition) {
        History history = (History) fragments.get(tabPosition);
        HistoryActivity activity = ((HistoryActivity) mContext);
        // Clearing first makes the selection exactly this tab's items, not a union with items
        // picked earlier.
        activity.selectedItems.clear();
        // When a file view fragment is open inside the tab, its list is used instead of the tab's
        // own list, and the matching adapter is notified below.
        for (HistoryMedia historyMedia : history.fileViewFragment != null ?
                history.fileViewFragment.historyMediaList : history.historyMediaList) {
            // Items are added only while an action mode is active. Without one the selection stays
            // empty, but the adapter is still notified.
            if (activity.mActionMode != null) {
                activity.selectItem(historyMedia);
            }
        }
        if (history.fileViewFragment != null) {
            history.fileViewFragment.historyAdapter.notifyDataSetChanged();
        } else {
            history.historyAdapter.notifyDataSetChanged();
        }
    }
}
