package com.evtavel.agent.utlis;

import android.os.Looper;
import android.widget.Toast;

//Toast单例的使用类，当Toast再点击好几次的情况下，会一直执行，知道点击次数执行完。
// 使用该类可终止上次显示，显示下次
public class ToastUtil extends Tool{



    //吐丝的引用
    private static Toast toast;

    public static void show(String text){

        try {
            // Cancelling the previous toast makes repeated calls replace it instead of queuing.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(
                    getContext(),
                    text,
                    Toast.LENGTH_SHORT);

            toast.show();
        }catch (Exception e){//出错时（如在没有Looper的线程中）准备Looper后再显示
            // The looper is told to quit once the toast's pending messages are handled, so
            // Looper.loop() returns and the calling thread goes on.
            Looper.prepare();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(
                    getContext(),
                    text,
                    Toast.LENGTH_SHORT);

            toast.show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }



    }



}
