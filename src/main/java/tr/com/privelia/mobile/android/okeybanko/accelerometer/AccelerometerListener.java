package tr.com.privelia.mobile.android.okeybanko.accelerometer;

/**
 * implementations of the following class be notified when events regarding a
 * device shake occur
 * 
 */
public interface AccelerometerListener {
  public void onShake();
}
