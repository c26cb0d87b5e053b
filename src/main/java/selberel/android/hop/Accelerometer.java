/*
 * Feeds accelerometer readings to native code in units of g. The constructor builds the listener
 * and publishes the object as instanceOf. Init must then be called with a context: it looks up the
 * default accelerometer, records its maximum range and registers at game rate. After that each
 * sensor event divides x, y and z by Earth gravity and passes them to the native queue, so a
 * reading of 9.81 arrives as about 1.0.
 */
package selberel.android.hop;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer
{
	public static Accelerometer instanceOf;
	
	SensorEventListener AccelListener;

	Sensor accelSens;
	SensorManager sensMan;
	/**
	 * Stays 0 when the device has no accelerometer, because Init returns before reading the range.
	 */
	float maxRange;
	
	Accelerometer()
	{
		AccelListener = new SensorEventListener()
		{
			public void onAccuracyChanged(Sensor sensor, int accuracy) 
			{
			}
			
			
			public void onSensorChanged(SensorEvent event) 
			{
				// Report acceleration in units of g
				queueAccelerometerData(event.values[0]/SensorManager.GRAVITY_EARTH,event.values[1]/SensorManager.GRAVITY_EARTH,event.values[2]/SensorManager.GRAVITY_EARTH);
			}	
        };
        
        instanceOf = this;
        maxRange = 0.0f;
	}
	
	public void Init(Context mContext)
	{
		sensMan = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		accelSens = sensMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer have no sensor to listen to.
		if(accelSens == null)
			return;
		maxRange = accelSens.getMaximumRange();
		sensMan.registerListener(AccelListener, accelSens, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public native void queueAccelerometerData(float x, float y, float z);

}
