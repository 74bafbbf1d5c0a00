/*
 * Shows three grids side by side inside a DragableSpace, one screen per grid. Each of three
 * buttons snaps the space to one of screens 0 to 2. Each grid gets its own KanaAdapter group. Item
 * clicks and screen changes go to the listeners attached at the end of onCreate.
 */
package com.dorrolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

public class FrmWushiYintu extends Activity implements View.OnClickListener {

    private GridView qingyinGrid;
    private GridView zhuoyinGrid;
    private GridView aoyinGrid;
    
    Button qingyinButton;
    Button zhuoyinButton;
    Button aoyinButton;
    private DragableSpace dragSpace;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnQingyin:
            // Screen 0 holds qingyinGrid, 1 zhuoyinGrid and 2 aoyinGrid.
            dragSpace.snapToScreen(0);
            break;
        case R.id.btnZhuoyin:
            dragSpace.snapToScreen(1);
            break;
        case R.id.btnAoyin:
            dragSpace.snapToScreen(2);
            break;
            
        default:
            break;
        }
     
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frm_wushiyintu);

        qingyinGrid = (GridView)findViewById(R.id.gvQingyin);
        zhuoyinGrid = (GridView)findViewById(R.id.gvZhuoyin);
        aoyinGrid = (GridView)findViewById(R.id.gvAoyin);
        
        qingyinButton = (Button)findViewById(R.id.btnQingyin);
        zhuoyinButton = (Button)findViewById(R.id.btnZhuoyin);
        aoyinButton = (Button)findViewById(R.id.btnAoyin);
        
        qingyinButton.setOnClickListener(this);
        zhuoyinButton.setOnClickListener(this);
        aoyinButton.setOnClickListener(this);
        
        // Must be found before the click handlers can snap it.
        dragSpace = (DragableSpace)findViewById(R.id.space);
        // KanaAdapter's last argument runs from 1 to 3 for the same grids that snapToScreen
        // addresses as 0 to 2.
        qingyinGrid.setAdapter(new KanaAdapter(this, this, 1));
        zhuoyinGrid.setAdapter(new KanaAdapter(this, this, 2));
        aoyinGrid.setAdapter(new KanaAdapter(this, this, 3));
        
        qingyinGrid.setOnItemClickListener(new YintuItemClickListener(this));
        // TabColorListener receives the screen changes of dragSpace.
        dragSpace.setScreenListener(new TabColorListener(this));
    }

}
