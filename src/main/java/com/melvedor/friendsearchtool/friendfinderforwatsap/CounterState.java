package com.melvedor.friendsearchtool.friendfinderforwatsap;

/**
 * Observable holder for the single count shown by the search screen binding.
 */
public class CounterState extends androidx.databinding.BaseObservable {

    /**
     * Starts at zero, which the binding shows as "0".
     */
    int count = 0;


    public int getCount() {
        return count;
    }

    /**
     * Notifies only the count property, so bound views refresh just that text.
     */
    public void setCount(int count) {
        this.count = count;
        // 3 is the binding id of the count property
        notifyPropertyChanged(3);
    }
}
