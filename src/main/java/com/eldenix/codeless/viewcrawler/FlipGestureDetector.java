/*
 * Detects a shake from accelerometer events: readings are sampled at most every 100 ms, the change
 * in acceleration since the last sample is scaled into a speed, and when it exceeds shakeThreshold
 * the listener is told, with a 3-second cooldown between reports. Sample time, last axis values
 * and last shake time are per-instance state.
 */
package com.eldenix.codeless.viewcrawler;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.eldenix.codeless.util.SPLog;

/**
 *  手机sensor处理
 */
public class FlipGestureDetector extends ShakeSensorListener {
    private static final String TAG = "SpecterFlipGesture";
    long lastSampleTime;

    float lastX;
    float lastY;
    float lastZ;

    public int shakeThreshold = 1500;    //晃动的阀值，数值越小灵敏度越高。
    static final int minSampleInterval = 100;//两次采样之间的时间间隔，毫秒为单位。
    private long lastShakeTime;//上一次晃动时间
    public FlipGestureDetector(ShakeSensorListener.OnShakeListener listener) {
        super(listener);
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) { // 手机 sensor变更 事件，可以获取到手机状态的变化
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            //获取现在时间
            long thisTime=System.currentTimeMillis( );
            //两次检测的时间间隔
            long timeGap = thisTime - lastSampleTime;

            // Skipped events leave lastSampleTime and the last axis values untouched, so the next
            // accepted sample measures over the full gap.
            if (timeGap < minSampleInterval) {
                //时间间隔过短不检测
                return;
            }

            lastSampleTime= thisTime;

            //获取x 方向的加速度
            float x = sensorEvent.values[0];
            //获取y 方向的加速度
            float y = sensorEvent.values[1];
            //获取z 方向的加速度
            float z = sensorEvent.values[2];

            //三轴加速度的变化值
            float deltaX=x-lastX;
            float deltaY=y-lastY;
            float deltaZ=z-lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // A change of magnitude 20 over 100 ms gives 20 / 100 * 10000 = 2000, above the
            // default 1500; a change of 10 over the same gap gives 1000 and is ignored.
            float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeGap * 10000);
            //如果摇动速率超过某一个阈值
            if (speed > shakeThreshold) {
                if(isShakeCooldownOver()) {
                    SPLog.info(TAG, "检测到摇晃，执行操作！");
                    listener.onShake();
                    lastShakeTime = System.currentTimeMillis();
                }

            }

        }
    }

    private boolean isShakeCooldownOver(){
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastShakeTime > 3000){
            return true;
        }
        return false;
    }
}
