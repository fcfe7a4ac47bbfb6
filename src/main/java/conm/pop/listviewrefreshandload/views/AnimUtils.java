/*
 * Maps a loading progress position to a drawable resource id. The id comes from a string array of
 * drawable names, with one image per step of divisor.
 */
package conm.pop.listviewrefreshandload.views;

import android.content.Context;
import android.content.res.Resources;

import com.cyrenex.listviewrefreshandload.R;

public class AnimUtils {

    public static int load(Context mContext,int currentPostion ,int divisor){


        Resources res = mContext.getResources();
        String[] loadingStyle1 = res.getStringArray(R.array.loadingStyle1);

        // Integer division picks the frame. For example, position 25 with divisor 10 gives index
        // 2.
        int imagePostion = currentPostion / divisor;
        int loadingViewImagePostion = imagePostion;

        int currentImage = 0;
        // Positions past the array reuse the last name. getIdentifier returns 0 when no drawable
        // has that name.
        if(loadingViewImagePostion < loadingStyle1.length){
            currentImage = mContext.getResources().getIdentifier(loadingStyle1[loadingViewImagePostion],"drawable",mContext.getApplicationInfo().packageName);
        }else{
            currentImage = mContext.getResources().getIdentifier(loadingStyle1[loadingStyle1.length - 1],"drawable",mContext.getApplicationInfo().packageName);
        }

        return currentImage;
    }


}
