package eu.ralvilix.ui;

import android.view.View;

//
// Click listener that needs no view
//
public abstract class ClickHandler implements View.OnClickListener
{
    public abstract void handleClick();

    @Override
    public void onClick(View v)
    {
        handleClick();
    }
}
