/*
 * Main map screen: it centres a map on a fixed point, fetches the current typhoon list, then
 * fetches each typhoon's track and draws its points as markers and its route as a path, with wind
 * rings shown on marker tap. The list goes into TyphoonModel before any tracer starts, because
 * marker taps look typhoons up there. The map manager and view follow the activity lifecycle.
 */
package org.torraria.typhoon.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import net.torroria.app.common.Logger;
import net.torroria.app.common.ThreadUtils;
import net.torroria.app.common.WebServices;

import org.torraria.typhoon.R;
import org.torraria.typhoon.bean.Typhoon;
import org.torraria.typhoon.bean.TyphoonStatus;
import org.torraria.typhoon.models.TyphoonModel;
import org.torraria.typhoon.ws.Typhoons;

public class MainActivity extends BaseActivity {
    
    static final String key = "YOUR_BAIDU_MAP_KEY";
    /**
     * Set in onCreate and read by TyphoonWindOverlay and the about action to reach this activity;
     * null until the first onCreate.
     */
    static MainActivity instance = null;
    
    BMapManager mBMapMan = null;
    MapView mMapView = null;
    TyphoonLocationOverlay locationOverlay = null;
    TyphoonPathOverlay pathOverlay = null;
    TyphoonWindOverlay windOverlay = null;
    FeedbackAgent agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
        agent = new FeedbackAgent(this);
        // Registered before the menu is built, so under BaseActivity's numbering feedback gets
        // item id 2 and about gets id 3.
        this.addOptionsMenu(new BaseActivity.OptionsMenu() {
            @Override
            public int text(Menu menu) {
                return R.string.action_feedback;
            }
            
            @Override
            public void onAction(MenuItem item) {
                agent.startFeedbackActivity();
            }
        });
        
        this.addOptionsMenu(new BaseActivity.OptionsMenu() {
            @Override
            public int text(Menu menu) {
                return R.string.action_about;
            }
            
            @Override
            public void onAction(MenuItem item) {
                UIs.showAbout(instance);
            }
        });
        
        // The map manager is created and initialised with the key before setContentView inflates
        // the layout holding the MapView.
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init(key, null);
        setContentView(R.layout.activity_main);
        mMapView = findViewById(R.id.bmapView);
        mMapView.setBuiltInZoomControls(true);
        MapController mMapController = mMapView.getController();
        // 广州
        GeoPoint point = new GeoPoint(23133300, 113266700);
        mMapController.setCenter(point);
        mMapController.setZoom(6);
        
        
        Drawable mark= getResources().getDrawable(R.drawable.icon_marka);
        locationOverlay = new TyphoonLocationOverlay(mark,mMapView);
        pathOverlay = new TyphoonPathOverlay(mMapView);
        windOverlay = new TyphoonWindOverlay(mMapView);
        
        mMapView.getOverlays().add(pathOverlay);

        // Clearing discards the earlier pathOverlay add, so each of the three overlays ends up in
        // the list once.
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add( windOverlay );
        mMapView.getOverlays().add(pathOverlay);
        mMapView.getOverlays().add(locationOverlay);
        // fetchData asks the Typhoons service for the list; handleData saves a non-empty list and
        // starts one TyphoonTracer per typhoon, or shows a toast for a null or empty result.
        ThreadUtils.execute(new ThreadUtils.UITask<List<Typhoon>>(){
            @Override
            public List<Typhoon> fetchData() {
                Typhoons ws = WebServices.proxy(Typhoons.class);
                return ws.listTyphoons();
            }

            @Override
            public void handleData(List<Typhoon> data) {
                if(data != null && !data.isEmpty()){
                    TyphoonModel.saveTyphoons(data);
                    for(Typhoon t : data){
                        new TyphoonTracer(t).execute();
                    }
                }else{
                    Toast.makeText(MainActivity.this, "暂时没有台风数据", Toast.LENGTH_SHORT).show();
                }
            }
            
        });
        
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        agent.sync();
    }
    
    /**
     *
     * 台风路径追踪
     * 
     */
    class TyphoonTracer extends ThreadUtils.UITask<List<TyphoonStatus>>{
        /**
         * The typhoon whose track this task loads; only its typhoon_id is sent in the request.
         */
        Typhoon typhoon;
        TyphoonTracer(Typhoon typhoon){
            this.typhoon = typhoon;
        }
        public void execute(){
            ThreadUtils.execute(this);
        }

        @Override
        public List<TyphoonStatus> fetchData() {
            Typhoons ws = WebServices.proxy(Typhoons.class);
            return ws.getStatus(this.typhoon.typhoon_id);
        }

        @Override
        public void handleData(List<TyphoonStatus> data) {
            Logger log = Logger.getLog(this);
            
            // index counts list positions even for statuses that fail, so only position
            // data.size() - 1 can get the typhoon icon: with five statuses, index 4 does, and if
            // that one throws, no marker gets it.
            int index = 0;
            if(data != null){
                for(TyphoonStatus status : data){
                    try{
                        TyphoonLocationOverlayItem item = new TyphoonLocationOverlayItem(MainActivity.this, status.getPoint(), status, windOverlay);
                        item.setAnchor(1);
                        // 最新位置使用台风图标
                        if(index == data.size() -1){
                            item.setMarker(MainActivity.this.getResources().getDrawable(R.drawable.typhoon));
                        }
                        locationOverlay.addItem(item);
                    }catch(Exception e){
                        // A status with non-numeric coordinates or speed throws while its item is
                        // built; it is logged and skipped, and the remaining statuses still draw.
                        log.e(e);
                    }
                    index++;
                }
                
                // The path uses the whole list, including statuses whose marker failed; an empty
                // list also reaches here and draws nothing.
                pathOverlay.drawPath(data);
                mMapView.refresh();
            }else{
                Toast.makeText(MainActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }
        
    }

    @Override
    protected void onDestroy() {
        
        mMapView.destroy();
        if (mBMapMan != null){
            mBMapMan.destroy();
            mBMapMan = null;
        }
        super.onDestroy();
    }
    /**
     * Pause and resume act on the map view and manager before the superclass call.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mBMapMan != null){
            mBMapMan.stop();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        if (mBMapMan != null){
            mBMapMan.start();
        }
        super.onResume();
    }
    
    /**
     * Does nothing while mMapView is null.
     */
    public void updateMap(){
        if(mMapView != null){
            mMapView.refresh();
        }
    }

}
