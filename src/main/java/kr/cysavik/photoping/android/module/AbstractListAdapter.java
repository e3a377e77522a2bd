/*
 * Backs a BaseAdapter with a list that is never null, so getCount and getItem work both before
 * setList is called and after setList(null). Item ids are simply row positions.
 */
package kr.cysavik.photoping.android.module;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of T owned by a fragment; subclasses draw the rows.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    protected BaseFragment fragment;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<T>();

    public AbstractListAdapter(BaseFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference, so later changes to it show through.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows before it are added or removed.
        return position;
    }
}
