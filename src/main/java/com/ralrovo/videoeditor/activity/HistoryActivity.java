/*
 * Lists the user's saved outputs in tabbed pages and lets them select, rename, share or delete
 * items through a contextual action mode. A ViewPager hosts the pages through
 * SimpleFragmentPagerAdapter, and each adapter call here passes the current page index, so
 * selection acts on the visible page. Selection lives in selectedItems, keyed by file path.
 * startActionMode must run before selectItem, and ending the mode by any route clears the
 * selection and refreshes the page. After a confirmed delete, backing out returns RESULT_OK so the
 * caller can refresh its count.
 */
package com.ralrovo.videoeditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.adapter.SimpleFragmentPagerAdapter;
import com.ralrovo.videoeditor.fragment.OnBackPressListener;
import com.ralrovo.videoeditor.model.HistoryMedia;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity {
    /**
     * Non-null only while the contextual mode is showing; clearSelection and selectItem set it
     * back to null when the mode ends.
     */
    public ActionMode mActionMode;
    private SimpleFragmentPagerAdapter adapter;

    /**
     * Keyed by file path, so selecting the same path twice removes it again and a path can never
     * appear twice.
     */
    public Map<String, HistoryMedia> selectedItems = new HashMap<>();
    /**
     * Set after a confirmed delete and read by onBackPressed to decide whether to return
     * RESULT_OK.
     */
    public boolean deletePerformed;
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        // The current page's fragment gets the first chance to handle Back; the cast requires
        // every adapter item to implement OnBackPressListener.
        OnBackPressListener listener = (OnBackPressListener) adapter.getItem(viewPager.getCurrentItem());
        boolean backPressConsumed = listener != null && listener.onBackPressed();
        if (!backPressConsumed) {
            // Only a delete changes what the caller counts, so a rename or a plain visit exits
            // without RESULT_OK.
            if (deletePerformed) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    /**
     * Returns the fragment at the visible page, the same lookup onBackPressed uses.
     */
    public Fragment getCurrentFragment() {
        return adapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        viewPager = findViewById(R.id.viewpager);
        adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The extra "key_select_history" picks the starting tab, or 0 if it is absent. It is
        // applied before the page listener is added, so the initial page does not run that
        // listener.
        viewPager.setCurrentItem(getIntent().getIntExtra("key_select_history", 0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selection belongs to one page, so switching tabs ends the mode, and
                // onDestroyActionMode then clears selectedItems.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                ads_showFullAds();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ads_bannerHeader((LinearLayout) findViewById(R.id.adsbanner));
    }

    public void startActionMode() {
        mActionMode = startActionMode(new ActionMode.Callback() {
            // Called when the action mode is created; startActionMode() was called
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.history_action_menu, menu);
                return true;
            }

            // Called each time the action mode is shown. Always called after onCreateActionMode, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Rename works on a single file, so it shows only when exactly one item is
                // selected; selectItem invalidates the mode for sizes below 3 so this check runs
                // again.
                menu.findItem(R.id.item_rename).setVisible(selectedItems.size() == 1);
                return false;
            }

            // Called when the user selects a contextual menu item
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                List<String> files;
                switch (item.getItemId()) {
                    case R.id.item_rename:
                        System.out.println("HistoryActivity.onActionItemClicked rename " + selectedItems.size());
                        // The menu hides rename unless one item is selected, so the first entry is
                        // that item.
                        if (selectedItems.size() > 0) {
                            Map.Entry<String, HistoryMedia> entry = selectedItems.entrySet().iterator().next();
                            showRenameDialog(entry.getValue());
                        }
                        mode.finish();
                        break;
                    case R.id.item_delete:
                        System.out.println("HistoryActivity.onActionItemClicked delete " + selectedItems.size());
                        // The mode stays open here and ends only when the user confirms in the
                        // dialog; choosing No keeps the selection.
                        HistoryActivity.this.delete();
                        break;
                    case R.id.item_share:
                        System.out.println("HistoryActivity.onActionItemClicked share " + selectedItems.size());
                        // Gathers the path of each selected item and hands them to
                        // FileUtils.shareFiles in one call.
                        files = new ArrayList<>();
                        for (HistoryMedia historyMedia : selectedItems.values()) {
                            files.add(historyMedia.getPath());
                        }
                        FileUtils.shareFiles(HistoryActivity.this, files);
                        mode.finish();
                        break;
                    case R.id.item_up:
                        onBackPressed();
                        break;
                    case R.id.item_select_all:
                        // Delegates select-all to the adapter for the visible page only.
                        adapter.selectAll(viewPager.getCurrentItem());
                        break;
                    default:
                        break;
                }
                return false;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                System.out.println("HistoryActivity.onDestroyActionMode");
                // Whether the mode ends from code or from the system close button, the selection
                // is cleared and mActionMode is nulled.
                clearSelection();
            }
        });
    }

    private void delete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_recording);
        builder.setMessage(getString(R.string.are_you_sure));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                File file;
                // Each selected path is deleted, with folders handled through the isDirectory
                // flag. An item is removed from the visible page only when FileUtils reports
                // success, so a file that fails to delete stays listed.
                for (HistoryMedia mediaData : selectedItems.values()) {
                    file = new File(mediaData.getPath());
                    if (FileUtils.deleteDirectory(HistoryActivity.this, file, file.isDirectory())) {
                        adapter.remove(viewPager.getCurrentItem(), mediaData);
                    }
                }
                // The selection is cleared and deletePerformed is set after the loop whatever each
                // deletion returned; finishing the mode then runs clearSelection, which refreshes
                // the page.
                selectedItems.clear();
                deletePerformed = true;
                mActionMode.finish();
                Toast.makeText(HistoryActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    private void showRenameDialog(final HistoryMedia historyMedia) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
        View customView = getLayoutInflater().inflate(R.layout.rename_dialog, null);
        builder.setView(customView);

        final EditText edt = customView.findViewById(R.id.edit1);
        // Splits at the last dot: "clip.v1.mp4" gives ".mp4" as the extension and "clip.v1" as the
        // editable text. A name without a dot (the Images and Split folders) has no extension.
        int dot = historyMedia.getName().lastIndexOf(".");
        // With no dot, dot becomes the name length, so the extension has no characters and the
        // whole name is editable, e.g. "Split01" is shown as "Split01".
        if (dot < 0) {
            dot = historyMedia.getName().length();
        }
        final String extension = historyMedia.getName().substring(dot);
        String nameWithoutExt = historyMedia.getName().substring(0, dot);
        edt.setText(nameWithoutExt);
        // Places the cursor at the end of the editable name.
        edt.setSelection(nameWithoutExt.length());
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The original extension is appended again, so typing "trip" for "clip.mp4" gives
                // "trip.mp4".
                String newName = edt.getText().toString() + extension;
                // If the text is empty, nothing happens and the dialog just closes.
                if (edt.getText().length() > 0) {
                    File oldFile = new File(historyMedia.getPath());
                    // The renamed file stays in the same folder as the old one.
                    File file = new File(oldFile.getParent() + File.separator + newName);

                    // An existing file with the target name blocks the rename and shows a toast
                    // instead of overwriting it.
                    if (!file.exists()) {
                        if (oldFile.renameTo(file)) {
                            historyMedia.setName(newName);
                            // The model name and the adapter's path change only after renameTo
                            // succeeded on disk; if it fails, nothing is updated and no message is
                            // shown.
                            adapter.update(viewPager.getCurrentItem(), historyMedia, file.getPath());
                            // SingleMediaScanner is run for both the old and the new path.
                            new SingleMediaScanner(HistoryActivity.this, oldFile);
                            new SingleMediaScanner(HistoryActivity.this, file);
                            Toast.makeText(HistoryActivity.this, "Renamed", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(HistoryActivity.this, "Similar name already exists", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog dialog = builder.create();
        // Not cancelable, so only Save or Cancel closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs from onDestroyActionMode. It nulls mActionMode, empties the selection and refreshes the
     * visible page so checked states are redrawn.
     */
    public void clearSelection() {
        mActionMode = null;
        this.selectedItems.clear();
        adapter.refreshAdapter(viewPager.getCurrentItem());
    }

    /**
     * Toggles the item by path. mActionMode must be non-null, so startActionMode has to run before
     * the first call.
     */
    public void selectItem(HistoryMedia historyMedia) {
        System.out.println("HistoryActivity.selectItem");

        if (selectedItems.containsKey(historyMedia.getPath())) {
            selectedItems.remove(historyMedia.getPath());
        } else {
            selectedItems.put(historyMedia.getPath(), historyMedia);
        }
        mActionMode.setTitle("(" + selectedItems.size() + ")");
        // Rename visibility changes only when moving between 1 and 2 selected items, so
        // invalidating for sizes 0 to 2 covers every change. Going from 2 to 3 skips it because
        // rename is already hidden.
        if (selectedItems.size() < 3) {
            mActionMode.invalidate(); //show/hide rename action item
        }
        if (selectedItems.size() == 0) {
            // Removing the last item ends the mode. finish triggers clearSelection, and the field
            // is also nulled here.
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Reports whether an item with the same path is currently selected.
     */
    public boolean exists(HistoryMedia mediaData) {
        return selectedItems.containsKey(mediaData.getPath());
    }
}
