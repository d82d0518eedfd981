/*
 * Builds a custom dislike dialog for an ad: the constructor flattens the ad's filter words into
 * one list of leaf words, and onCreate binds that list to the layout's list view through the inner
 * adapter. Tapping a word dismisses the dialog and hands the word to the optional
 * FilterWordListener. When the ad carries a personalization prompt, a prompt text view is shown;
 * clicking it first notifies the optional PersonalizationListener and then opens the prompt page.
 * Both listeners are read only at click time, so they can be set at any point before the user
 * taps.
 */
package ads.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.csapp.shcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Advertising Dislike dialog box
 * The filter words are taken from {@code DislikeInfo.getFilterWords}
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    public final DislikeInfo dislikeInfo;
    public final PersonalizationPrompt personalizationPrompt;
    /**
     * Leaf filter words in display order. It is never null, because flattenFilterWords returns an
     * empty list for a null input, and the adapter reads positions straight from it.
     */
    public final List<FilterWord> filterWords;
    /**
     * Null unless set; with no listener, a tap only dismisses the dialog.
     */
    public FilterWordListener filterListener;
    public PersonalizationListener personalizeListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Flattens the filter words, expanding those that have second-level options
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flattenWords = new ArrayList<>();
        // A null list at any level of the recursion adds nothing instead of failing.
        if (filterWords == null) {
            return flattenWords;
        }
        for (FilterWord filterWord: filterWords) {
            // A word with second-level options is replaced by its options, recursively, and the
            // parent itself is dropped: [A, B{B1, B2}, C] becomes [A, B1, B2, C].
            if (filterWord.hasSecondOptions()) {
                flattenWords.addAll(flattenFilterWords(filterWord.getOptions()));
            } else {
                flattenWords.add(filterWord);
            }
        }
        return flattenWords;
    }

    public void setFilterListener(FilterWordListener listener) {
        this.filterListener = listener;
    }

    public void setPersonalizeListener(PersonalizationListener listener) {
        this.personalizeListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Must name the same list view that onCreate looks up, lv_dislike_custom, inside the
        // layout returned by getLayoutId.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Custom Dislike List View
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        FilterWordAdapter adapter = new FilterWordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Callback after the user selects Dislike
                DislikeDialog.this.dismiss();
                // The dialog has already been dismissed at this point, whether or not a listener
                // is set.
                if (filterListener != null) {
                    FilterWord filterWord = null;
                    // If the lookup or the cast throws, the exception is swallowed and the
                    // listener receives null, so implementations must accept a null word.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) { }
                    filterListener.onFilterWordSelected(filterWord);
                }
            }
        });
        // Without a prompt, the prompt view keeps the state the layout gives it and gets no click
        // handler.
        if (personalizationPrompt != null) {
            TextView tvPrompt = findViewById(R.id.tv_personalize_prompt);
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(personalizationPrompt.getName());
            // The listener is told before the prompt page starts, and the dialog stays open.
            tvPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Callback for personalized Prompt clicks
                    if (personalizeListener != null) {
                        personalizeListener.onPersonalizationClick(personalizationPrompt);
                    }
                    //Open the personalization prompt page
                    startPersonalizePromptActivity();
                }
            });
        }
    }

    /**
     * Receives the leaf word the user tapped, or null when it could not be read from the adapter.
     */
    public interface FilterWordListener {
        void onFilterWordSelected(FilterWord filterWord);
    }

    /**
     * Receives the prompt shown in the dialog, before the prompt page is started.
     */
    public interface PersonalizationListener {
        void onPersonalizationClick(PersonalizationPrompt personalizationPrompt);
    }

    /**
     * Serves the flattened word list to the list view, using each position as its item id.
     */
    public class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call, with 40 pixels of padding on each side and
            // black centered text holding the word's name; convertView is not reused.
            FilterWord filterWord = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            this.notifyDataSetChanged();
            return textView;
        }
    }
}
