/*
 * Builds a plain list dialog from the ad's filter words plus one extra prompt row, and routes each
 * tapped row to one of two optional callbacks.
 */
package com.synenor.csj;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom dislike dialog for an express banner: one row per filter word of the ad, and a last row
 * that asks why this ad is shown.
 */
public class DislikeDialog extends Dialog {

    /**
     * The ad's filter words are copied into a new list, so adding the prompt row leaves the ad's
     * own list untouched; the prompt is always the last entry.
     */
    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        words = new ArrayList<>(dislikeInfo.getFilterWords());
        words.add(new FilterWord("为什么看到此广告"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row names are built in list order, so a row's position is also its index into words.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // Example: with three filter words, taps on rows 0 to 2 reach onItemClick and a tap on row
        // 3 reaches onClick; an unset callback means the tap only dismisses.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before either callback runs.
            dismiss();
            // The last row is the personalization prompt, the others are filter words.
            if (position == words.size() - 1) {
                if (onPersonalizationPromptClick != null) onPersonalizationPromptClick.onClick(words.get(position));
            } else if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick(words.get(position));
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick listener) {
        onDislikeItemClick = listener;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick listener) {
        onPersonalizationPromptClick = listener;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(FilterWord prompt);
    }
}
