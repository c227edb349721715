/*
 * Shows a poem's analysis text in a TextView. The text arrives as a fragment argument and is
 * cleaned before display: trailing source sections and the anonymous-author line are removed, and
 * spaces become line breaks unless the text is Latin-only. Font size and day or night color come
 * from the shared settings held by BaseFragment. They are applied when the view is built, then
 * again through checkReadMode on each resume or font-size broadcast.
 */
package com.melderen.hanfeizi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderen.hanfeizi.R;

public class AnalysisFragment extends BaseFragment {

    private String detail;
    private TextView analysisText;

    /**
     * Stores the text under the "detail" key, which onCreate reads back, so the fragment can be
     * rebuilt from its arguments alone.
     */
    public static Fragment newInstance(String detail) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getString("detail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_analysis, container, false);

        // Each cut keeps only the text before the first marker, and only when the back marker also
        // appears. The second check runs on the already cut text, so it fires only if the back
        // marker survived the first cut.
        if (detail.contains("參考資料：") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("參考資料："));
        }
        if (detail.contains("本頁內容整理自網") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("本頁內容整理自網"));
        }

        if (detail.contains("作者：佚名")) {
            detail = detail.replace("作者：佚名", "");
        }

        detail = detail.trim();

        // Latin-only text keeps its spaces as word gaps. Any other text treats each space as a
        // verse break, so "A B" becomes two lines.
        if (!strIsEnglish(detail)) {
            detail = detail.replace(" ", "\n").trim();
        }

        analysisText = (TextView) view.findViewById(R.id.analysisText);
        analysisText.setText(detail);
        analysisText.setTextSize(mySPEdit.getFontSize());

        return view;
    }

    /**
     * Returns true only if every char is an ASCII letter, space, comma, period or newline. The
     * first other char stops the scan with false, and an empty string yields true.
     */
    private boolean strIsEnglish(String str) {
        boolean result = true;
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') || (str.charAt(i) >= 'a' && str.charAt(i) <= 'z')
                    || str.charAt(i) == ' ' || str.charAt(i) == ',' || str.charAt(i) == '.' || str.charAt(i) == '\n') {
                result = true;
            } else {
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // Reapplied here because the settings can change after onCreateView, and this runs on
        // resume and on the font-size broadcast.
        analysisText.setTextSize(mySPEdit.getFontSize());
        if (mySPEdit.getIsDayMode()) {
            analysisText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            analysisText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
        }
    }
}
