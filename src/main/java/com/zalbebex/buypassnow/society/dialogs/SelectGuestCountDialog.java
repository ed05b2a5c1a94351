/*
 * Generates its own choices rather than taking a list: onCreate fills the numbers, and the
 * adapter's tap callback forwards the chosen one to the listener given at construction before
 * dismissing.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.adapters.SelectGuestCountAdapter;
import com.zalbebex.buypassnow.society.listeners.SelectGuestCountListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of guest counts, 1 to MAX_GUESTS. A tapped count goes to the listener and closes the
 * dialog.
 */
public class SelectGuestCountDialog extends Dialog {

    /**
     * Inclusive upper bound; zero is never offered, so the smallest pick is 1.
     */
    private static final int MAX_GUESTS = 10;

    private Activity activity;
    private SelectGuestCountListener selectGuestCountListener;

    public SelectGuestCountDialog(Activity a, SelectGuestCountListener selectGuestCountListener) {
        super(a);
        this.activity = a;
        this.selectGuestCountListener = selectGuestCountListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_guest_count);

        List<Integer> numberList = new ArrayList<>();
        // With MAX_GUESTS at 10 this yields [1, 2, ..., 10], one entry per count in ascending
        // order.
        for (int i = 1; i <= MAX_GUESTS; i++) {
            numberList.add(i);
        }
        RecyclerView rvGuestCount = findViewById(R.id.rvGuestCount);
        rvGuestCount.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvGuestCount.setAdapter(new SelectGuestCountAdapter(activity, numberList, count -> {
            // The listener runs before dismiss, so it sees the count while the dialog is still
            // showing; a null listener would throw on the first tap.
            selectGuestCountListener.onCountSelect(count);
            dismiss();
        }));
    }
}
