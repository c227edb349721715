/*
 * Lists every poem from DBManager and scrolls near the first unread one. Tapping a poem opens
 * DetailActivity and marks that poem read. The list is reloaded on each resume and handed to the
 * adapter, so read marks made elsewhere show up.
 */
package com.melderen.hanfeizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melderen.hanfeizi.DetailActivity;
import com.melderen.hanfeizi.R;
import com.melderen.hanfeizi.adapter.PoemAdapter;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.DBManager;

import java.util.ArrayList;

public class PoemListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private PoemAdapter poemAdapter;
    /**
     * Replaced on each onResume. onItemClick indexes into it by row position, so it must match the
     * adapter's current data.
     */
    private ArrayList<PoemBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_list, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        list = DBManager.getPoemList(getActivity());

        poemAdapter = new PoemAdapter(getActivity(), list);
        listView.setAdapter(poemAdapter);

        // scroll to the entry just before the first unread poem
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isRead()) {
                --i;
                listView.setSelection(i <= 0 ? 0 : i);
                break;
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        list = DBManager.getPoemList(getActivity());
        poemAdapter.refreshData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The bean sent on is fetched fresh by id rather than taken from the list entry.
        PoemBean poemBean = DBManager.getOnePoemByID(getActivity(), list.get(i).getId());

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", poemBean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

        // The read flag goes to the database and also onto the in-memory entry, so the row is
        // current before onResume reloads the list.
        DBManager.updateRead(getActivity(), poemBean.getId());
        list.get(i).setRead(true);
    }
}
