/*
 * Shows one poem's title and body from a serialized PoemBean argument. Font size and day or night
 * colors come from the shared settings through BaseFragment's checkReadMode hook. Tapping the body
 * opens ArticleGridViewActivity with the poem text under the "poem" extra.
 */
package com.melderen.hanfeizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderen.hanfeizi.ArticleGridViewActivity;
import com.melderen.hanfeizi.R;
import com.melderen.hanfeizi.bean.PoemBean;

public class PoemFragment extends BaseFragment implements View.OnClickListener {

    private PoemBean bean;
    private TextView contentText;
    private TextView titleText;

    /**
     * Passes the bean as a Serializable argument so onCreate can cast it back, so PoemBean has to
     * stay Serializable.
     */
    public static Fragment newInstance(PoemBean bean) {
        PoemFragment fragment = new PoemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (PoemBean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem, container, false);

        titleText = (TextView) view.findViewById(R.id.titleText);
        titleText.setText(bean.getTitle());

        contentText = (TextView) view.findViewById(R.id.contentText);
        // The anonymous-author line is dropped only from the displayed text. onClick still sends
        // the bean's full text, author line included.
        String st = bean.getGushi();
        if (st.contains("作者：佚名")) {
            st = st.replace("作者：佚名", "").trim();
        }
        contentText.setText(st.trim());
        // Title size is set only in checkReadMode, which onResume calls after this view exists.
        contentText.setTextSize(mySPEdit.getFontSize());
        contentText.setOnClickListener(this);

        return view;
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        contentText.setTextSize(mySPEdit.getFontSize());
        titleText.setTextSize(mySPEdit.getFontSize());

        // Day mode uses black for both views, otherwise gray, the same pair that AnalysisFragment
        // uses.
        if (mySPEdit.getIsDayMode()) {
            titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            contentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
            contentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the body view gets this listener, and the id check ignores any other view.
        if (view.getId() == R.id.contentText) {
            Intent intent = new Intent(getActivity(), ArticleGridViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("poem", bean.getGushi().trim());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }
}
