/*
 * Gives fragments a settable title string and requires each subclass to supply firstRequestData
 * for loading its own data.
 */
package com.mimevex.xhz.ui.frgm;

import com.mimevex.xhz.AppFragment;

public abstract class BaseTitleFragment extends AppFragment{
    
    private String mTitle;
    
    public void setTitle(String title){
        mTitle=title;
    }
    
    public String getTitle(){
        return mTitle;
    }
    public abstract void firstRequestData();
}
