/*
 * Builds the pages of a tabbed media picker from a type string: null gives a video page then an
 * audio page, while "media_video" or "media_audio" gives just that one page. The pager reads pages
 * and titles by position from the list filled in the constructor, and filter forwards a search
 * string to each page present.
 */
package com.ralrovo.videoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.fragment.AudioFragment;
import com.ralrovo.videoeditor.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerAdapter extends FragmentPagerAdapter {

    /**
     * Filled once in the constructor and never changed afterwards, so the page count and order
     * stay fixed for the adapter's life.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Context mContext;

    public MediaPlayerAdapter(Context context, FragmentManager fm, String type) {
        super(fm);
        this.mContext = context;
        // Any type string other than the two shown adds no page at all, leaving getCount at zero.
        if (type == null) {
            fragments.add(new VideoFragment());
            fragments.add(new AudioFragment());
        } else if (type.equals("media_video")) {
            fragments.add(new VideoFragment());
        } else if (type.equals("media_audio")) {
            fragments.add(new AudioFragment());
        }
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
        switch (position) {
            case 0:
                // With a single page, position 0 may hold either type, so the title follows the
                // fragment's class rather than the position.
                return mContext.getString(getItem(0) instanceof AudioFragment ? R.string.media_audio : R.string.media_video);
            case 1:
                return mContext.getString(R.string.media_audio);
            default:
                return mContext.getString(R.string.app_name);
        }
    }


    public void filter(String search) {
        if (getCount() == 2) {
            ((VideoFragment) getItem(0)).filter(search);
            ((AudioFragment) getItem(1)).filter(search);
        } else {
            if (getItem(0) instanceof VideoFragment) {
                ((VideoFragment) getItem(0)).filter(search);
            } else if (getItem(0) instanceof AudioFragment) {
                ((AudioFragment) getItem(0)).filter(search);
            }
        }
    }
}
