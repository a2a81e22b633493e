/*
 * Common base for the app's activities: it calls UIHelper.injectAll in onCreate, reports resume
 * and pause to MobclickAgent, and builds the options menu from OptionsMenu entries that subclasses
 * register with addOptionsMenu. Item id, menu order and list position are tied together, so
 * entries must be added before the menu is built and not reordered afterwards. A receiver stored
 * in _broadcastReciever is unregistered in onDestroy.
 */
package org.torraria.typhoon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.torroria.app.common.Logger;
import net.torroria.app.common.UIHelper;

public class BaseActivity extends Activity {
    
    protected Logger log = Logger.getLog(this);
    protected List<OptionsMenu> menus = new ArrayList<OptionsMenu>();
    
    protected UIHelper.BroadcastRecieveProcessor _broadcastReciever;

    protected BaseActivity() {
    }
    
    /**
     * One menu entry: subclasses supply the title string resource and the action, and may override
     * the group, or return an icon of 0 or less to show none.
     */
    abstract static class OptionsMenu{
        public int group(Menu menu){
            return Menu.NONE;
        }
        public abstract int text(Menu menu);
        public int icon(Menu menu){
            return android.R.drawable.ic_menu_view;
        }
        public abstract void onAction(MenuItem item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UIHelper.injectAll(this);
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!menus.isEmpty()) {
            // Ids are index + 1 with index starting at 1, so the first entry gets id 2 and order
            // 1, the second id 3 and order 2.
            int index = 1;
            for (OptionsMenu m : menus) {
                MenuItem mi = menu.add(m.group(menu), index + 1, index, getString(m.text(menu)));
                int icon = m.icon(menu);
                if (icon > 0) {
                    mi.setIcon(icon);
                }
                index++;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Reverses that scheme, so id 2 maps to list position 0; any id outside 0 to size - 1 is
        // left unhandled and returns false.
        int itemId = item.getItemId() - 1 - 1;
        if (itemId >= 0 && itemId < menus.size()) {
            OptionsMenu om = menus.get(itemId);
            om.onAction(item);
            handled = true;
        }
        return handled;
    }

    protected void sendBroardcast(Intent intent) {
        UIHelper.sendBroadcast(this, intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(_broadcastReciever != null){
            unregisterReceiver(_broadcastReciever);
        }
    }    
    protected void addOptionsMenu(OptionsMenu menu) {
        this.menus.add(menu);
    }
}
