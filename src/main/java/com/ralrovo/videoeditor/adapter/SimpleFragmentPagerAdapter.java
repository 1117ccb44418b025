/*
 * Holds the history screen's tabs, one fragment per edit category, and lets the hosting
 * HistoryActivity refresh, delete from, update or select all in a tab by its position. The
 * fragment list is filled once in the constructor at positions named by HistoryIndex, and the same
 * constants choose both the page title and the fragment a call is routed to, so tab position, list
 * index and constant must all agree. Each routing method casts the list entry to the concrete
 * fragment class for that constant, and selectAll needs the selected tab to be a History with a
 * HistoryActivity as context.
 */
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
import com.ralrovo.videoeditor.utils.Constants.HistoryIndex;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by HistoryIndex constants; getItem and the routing methods read it by the same
     * numbers.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Context mContext;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

        // List.add(index, element) inserts and shifts later entries up, so each constant must be
        // at most the list's size when its add runs; if the constants run 0 to 7 in this order,
        // each add simply appends its fragment.
        fragments.add(HistoryIndex.CUTTER, new HistoryCutVideo());
        fragments.add(HistoryIndex.AUDIOS, new HistoryExtractAudio());
        fragments.add(HistoryIndex.COMPRESSED, new HistoryCompressVideo());
        fragments.add(HistoryIndex.IMAGES, new HistoryExtractImages());
        fragments.add(HistoryIndex.FADED, new HistoryFadeInFadeOut());
        fragments.add(HistoryIndex.SLOW, new HistorySlowMotion());
        fragments.add(HistoryIndex.FAST, new HistoryFastMotion());
        fragments.add(HistoryIndex.SPLIT, new HistorySplitVideo());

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
        // Titles are matched by HistoryIndex constant rather than by the fragment present, so a
        // position's title and its fragment line up only while the constructor adds fragments at
        // those same constants; positions matching no constant get the app name.
        switch (position) {
            case HistoryIndex.CUTTER:
                return mContext.getString(R.string.category_cut);
            case HistoryIndex.AUDIOS:
                return mContext.getString(R.string.category_extract_audio);
            case HistoryIndex.COMPRESSED:
                return mContext.getString(R.string.category_compress);
            case HistoryIndex.IMAGES:
                return mContext.getString(R.string.category_extract_images);
            case HistoryIndex.FADED:
                return mContext.getString(R.string.category_fade);
            case HistoryIndex.SLOW:
                return mContext.getString(R.string.category_slow);
            case HistoryIndex.FAST:
                return mContext.getString(R.string.category_fast);
            case HistoryIndex.SPLIT:
                return mContext.getString(R.string.category_split);
            case HistoryIndex.REVERSE:
                return mContext.getString(R.string.category_reverse);
            case HistoryIndex.GIF:
                return mContext.getString(R.string.category_gif);
            case HistoryIndex.CONVERTED:
                return mContext.getString(R.string.category_converted);
            case HistoryIndex.ROTATED:
                return mContext.getString(R.string.category_rotate);
            default:
                return mContext.getString(R.string.app_name);
        }
    }


    /**
     * Re-reads the content of the tab at tabPosition by calling refresh on that tab's fragment;
     * the switch picks which concrete fragment class to cast to before the call.
     */
    public void refreshAdapter(int tabPosition) {
        // A position matching no case does nothing and throws nothing.
        switch (tabPosition) {
            case HistoryIndex.CUTTER:
                ((HistoryCutVideo) fragments.get(HistoryIndex.CUTTER)).refresh();
                break;
            case HistoryIndex.AUDIOS:
                ((HistoryExtractAudio) fragments.get(HistoryIndex.AUDIOS)).refresh();
                break;
            case HistoryIndex.COMPRESSED:
                ((HistoryCompressVideo) fragments.get(HistoryIndex.COMPRESSED)).refresh();
                break;
            case HistoryIndex.IMAGES:
                ((HistoryExtractImages) fragments.get(HistoryIndex.IMAGES)).refresh();
                break;
            case HistoryIndex.FADED:
                ((HistoryFadeInFadeOut) fragments.get(HistoryIndex.FADED)).refresh();
                break;
            case HistoryIndex.SLOW:
                ((HistorySlowMotion) fragments.get(HistoryIndex.SLOW)).refresh();
                break;
            case HistoryIndex.FAST:
                ((HistoryFastMotion) fragments.get(HistoryIndex.FAST)).refresh();
                break;
            case HistoryIndex.SPLIT:
                ((HistorySplitVideo) fragments.get(HistoryIndex.SPLIT)).refresh();
                break;
            case HistoryIndex.REVERSE:
                ((HistoryReverseVideo) fragments.get(HistoryIndex.REVERSE)).refresh();
                break;
            case HistoryIndex.GIF:
                ((HistoryGIF) fragments.get(HistoryIndex.GIF)).refresh();
                break;
            case HistoryIndex.CONVERTED:
                ((HistoryConverted) fragments.get(HistoryIndex.CONVERTED)).refresh();
                break;
            case HistoryIndex.ROTATED:
                ((HistoryRotate) fragments.get(HistoryIndex.ROTATED)).refresh();
                break;
        }
    }


    /**
     * Asks the tab at tabPosition to drop item from its own list, routed and cast the same way as
     * refreshAdapter; positions with no case are ignored.
     */
    public void remove(int tabPosition, HistoryMedia item) {
        switch (tabPosition) {
            case HistoryIndex.CUTTER:
                ((HistoryCutVideo) fragments.get(HistoryIndex.CUTTER)).remove(item);
                break;
            case HistoryIndex.AUDIOS:
                ((HistoryExtractAudio) fragments.get(HistoryIndex.AUDIOS)).remove(item);
                break;
            case HistoryIndex.COMPRESSED:
                ((HistoryCompressVideo) fragments.get(HistoryIndex.COMPRESSED)).remove(item);
                break;
            case HistoryIndex.IMAGES:
                ((HistoryExtractImages) fragments.get(HistoryIndex.IMAGES)).remove(item);
                break;
            case HistoryIndex.FADED:
                ((HistoryFadeInFadeOut) fragments.get(HistoryIndex.FADED)).remove(item);
                break;
            case HistoryIndex.SLOW:
                ((HistorySlowMotion) fragments.get(HistoryIndex.SLOW)).remove(item);
                break;
            case HistoryIndex.FAST:
                ((HistoryFastMotion) fragments.get(HistoryIndex.FAST)).remove(item);
                break;
            case HistoryIndex.SPLIT:
                ((HistorySplitVideo) fragments.get(HistoryIndex.SPLIT)).remove(item);
                break;
            case HistoryIndex.REVERSE:
                ((HistoryReverseVideo) fragments.get(HistoryIndex.REVERSE)).remove(item);
                break;
            case HistoryIndex.GIF:
                ((HistoryGIF) fragments.get(HistoryIndex.GIF)).remove(item);
                break;
            case HistoryIndex.CONVERTED:
                ((HistoryConverted) fragments.get(HistoryIndex.CONVERTED)).remove(item);
                break;
            case HistoryIndex.ROTATED:
                ((HistoryRotate) fragments.get(HistoryIndex.ROTATED)).remove(item);
                break;


        }
    }


    /**
     * Passes oldItem and localMedia on to that tab fragment's update, routed like refreshAdapter
     * and remove; what update does with them is decided inside the fragment.
     */
    public void update(int tabPosition, HistoryMedia oldItem, String localMedia) {
        switch (tabPosition) {
            case HistoryIndex.CUTTER:
                ((HistoryCutVideo) fragments.get(HistoryIndex.CUTTER)).update(oldItem, localMedia);
                break;
            case HistoryIndex.AUDIOS:
                ((HistoryExtractAudio) fragments.get(HistoryIndex.AUDIOS)).update(oldItem, localMedia);
                break;
            case HistoryIndex.COMPRESSED:
                ((HistoryCompressVideo) fragments.get(HistoryIndex.COMPRESSED)).update(oldItem, localMedia);
                break;
            case HistoryIndex.IMAGES:
                ((HistoryExtractImages) fragments.get(HistoryIndex.IMAGES)).update(oldItem, localMedia);
                break;
            case HistoryIndex.FADED:
                ((HistoryFadeInFadeOut) fragments.get(HistoryIndex.FADED)).update(oldItem, localMedia);
                break;
            case HistoryIndex.SLOW:
                ((HistorySlowMotion) fragments.get(HistoryIndex.SLOW)).update(oldItem, localMedia);
                break;
            case HistoryIndex.FAST:
                ((HistoryFastMotion) fragments.get(HistoryIndex.FAST)).update(oldItem, localMedia);
                break;
            case HistoryIndex.SPLIT:
                ((HistorySplitVideo) fragments.get(HistoryIndex.SPLIT)).update(oldItem, localMedia);
                break;
            case HistoryIndex.REVERSE:
                ((HistoryReverseVideo) fragments.get(HistoryIndex.REVERSE)).update(oldItem, localMedia);
                break;
            case HistoryIndex.GIF:
                ((HistoryGIF) fragments.get(HistoryIndex.GIF)).update(oldItem, localMedia);
                break;
            case HistoryIndex.CONVERTED:
                ((HistoryConverted) fragments.get(HistoryIndex.CONVERTED)).update(oldItem, localMedia);
                break;
            case HistoryIndex.ROTATED:
                ((HistoryRotate) fragments.get(HistoryIndex.ROTATED)).update(oldItem, localMedia);
                break;
        }
    }

    /**
     * Marks each entry of the tab at tabPosition as selected in the HistoryActivity, starting from
     * an empty selection, and then redraws the list that was walked.
     */
    public void selectAll(int tabPosition) {
        // The entry is cast to History without a switch, so the fragment at this index must be a
        // History and mContext must be the HistoryActivity.
        History history = (History) fragments.get(tabPosition);
        HistoryActivity activity = ((HistoryActivity) mContext);
        // Clearing first drops any earlier selection before the loop re-adds items through
        // selectItem.
        activity.selectedItems.clear();
        // When the tab shows a nested fileViewFragment, its list is the one walked and redrawn,
        // otherwise the History's own list; for example a fileViewFragment holding 3 items gets 3
        // selectItem calls, whatever the outer list holds.
        for (HistoryMedia historyMedia : history.fileViewFragment != null ?
                history.fileViewFragment.historyMediaList : history.historyMediaList) {
            // mActionMode is checked for each item, so with no action mode the loop selects
            // nothing and the call leaves the selection empty.
            if (activity.mActionMode != null) {
                activity.selectItem(historyMedia);
            }
        }
        // The same null check picks the adapter to notify, so the redraw matches the list whose
        // items were just selected.
        if (history.fileViewFragment != null) {
            history.fileViewFragment.historyAdapter.notifyDataSetChanged();
        } else {
            history.historyAdapter.notifyDataSetChanged();
        }
    }
}
