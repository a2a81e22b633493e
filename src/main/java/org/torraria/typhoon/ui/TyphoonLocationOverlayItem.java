/*
 * Map marker for one typhoon status: the constructor picks an icon and category from the status
 * wind speed, and a tap toggles that status's wind rings and shows a toast with the typhoon name,
 * category, speed and time.
 */
package org.torraria.typhoon.ui;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.torraria.typhoon.R;
import org.torraria.typhoon.bean.Typhoon;
import org.torraria.typhoon.bean.TyphoonStatus;
import org.torraria.typhoon.models.TyphoonModel;

public class TyphoonLocationOverlayItem extends OverlayItem {
    TyphoonStatus status;
    Context context;
    TyphoonWindOverlay windOverlay;
    
    String typhoonType;
    
    public TyphoonLocationOverlayItem(Context context, GeoPoint point, TyphoonStatus status, TyphoonWindOverlay windOverlay) {
        super(point, "", "");
        this.status = status;
        this.context = context;
        this.windOverlay = windOverlay;
        
        // 按风速（m/s）划分台风等级
        int speed = Integer.parseInt(status.current.spe);
        // Thresholds are checked from the highest down, so a speed falls into the first band it
        // reaches: spe "45" is below 51 but at least 41, giving strong_sty and 强台风, and anything
        // below 17 is 热带低压. A non-integer spe such as "45.5" throws NumberFormatException out of
        // the constructor.
        if(speed >= 51){
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_superty));
            this.typhoonType = "超强台风";
        }else if(speed >= 41){
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_sty));
            this.typhoonType = "强台风";
        }else if(speed >= 32){
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_ty));
            this.typhoonType = "台风";
        }else if(speed >= 24){
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_sts));
            this.typhoonType = "强热带风暴";
        }else if(speed >= 17){
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_ts));
            this.typhoonType = "热带风暴";
        }else{
            this.setMarker(context.getResources().getDrawable(R.drawable.strong_td));
            this.typhoonType = "热带低压";
        }
    }

    public void onTap() {
        // The typhoon must already be in TyphoonModel, which MainActivity fills before any tracer
        // creates markers.
        Typhoon typhoon = TyphoonModel.findTyhoonById(status.typhoon_id);
        windOverlay.toggleDisplayStatus(status);
        Toast.makeText(context, 
            String.format("%s，%s\n风速：%sm/s\n时间：%s", 
                typhoon.cn_name,
                this.typhoonType,
                status.current.spe,
                status.current_time
            ), Toast.LENGTH_SHORT).show();
    }
    
    
}
