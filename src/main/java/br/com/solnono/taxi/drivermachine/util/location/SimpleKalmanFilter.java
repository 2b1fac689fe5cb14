package br.com.solnono.taxi.drivermachine.util.location;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;

/**
 * One-dimensional Kalman filter over lat/lng using a single scalar variance derived from the
 * reported accuracy.
 */
public class SimpleKalmanFilter {
    private final float MinAccuracy = 1;
    private float variance = -1; // P matrix.  Negative means object uninitialised.  NB: units irrelevant, as long as same units used throughout
    private long TimeStamp_milliseconds;
    private double currentLat, currentLng;
    private float speed = 0;
    public long get_TimeStamp() { return TimeStamp_milliseconds; }
    public double get_lat() { return currentLat; }
    public double get_lng() { return currentLng; }
    public float get_accuracy() { return (float)Math.sqrt(variance); }
    public void setState(double lat, double lng, float accuracy, long TimeStamp_milliseconds) {
        this.currentLat = lat;
        this.currentLng = lng;
        this.variance = accuracy * accuracy;
        this.TimeStamp_milliseconds = TimeStamp_milliseconds;
    }
    public GPSDataObj process(GPSDataObj vNewGPS){
        float Qvalue;
        float newAccuracy = vNewGPS.getAcuracia();
        double newLat = vNewGPS.getLatitude();
        double newLng = vNewGPS.getLongitude();
        long TimeStamp_milliseconds = vNewGPS.getQuando();

        // Accuracy is clamped to at least 1 so the measurement variance never drops below 1.
        if (newAccuracy < 1) newAccuracy = 1;

        if (variance < 0) { // if variance < 0, object is unitialised, so initialise with current values
            this.TimeStamp_milliseconds = TimeStamp_milliseconds;
            currentLat = newLat; currentLng = newLng; variance = newAccuracy*newAccuracy;
            // getVelocidade may be null, and unboxing it into the float speed would then throw.
            speed = vNewGPS.getVelocidade();
        } else {
            // else apply Kalman filter methodology
            speed = vNewGPS.getVelocidade();
            if (speed > 0) {
                // Elapsed milliseconds since the previous fix; zero or negative gaps add no
                // process noise.
                long DaysecSinceLastTimeStamp = TimeStamp_milliseconds - this.TimeStamp_milliseconds;
                if (DaysecSinceLastTimeStamp > 0) {
                    // Process noise is speed squared per second, e.g. speed 2 over 3000 ms adds
                    // 2*2*3000/1000 = 12.
                    Qvalue = speed * speed * (float)DaysecSinceLastTimeStamp / 1000;
                    this.variance += Qvalue;  // increase variance by Qm per second
                }
            }
            // The timestamp advances even when speed is zero, so a later moving fix only counts
            // the gap from this fix.
            this.TimeStamp_milliseconds = TimeStamp_milliseconds;
            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to lat and lng
            float K = variance / (variance + newAccuracy * newAccuracy);
            // apply K
            currentLat += K * (newLat - currentLat);
            // Gain example: variance 16 and accuracy 4 give K = 16/(16+16) = 0.5, moving halfway
            // to the new fix.
            currentLng += K * (newLng - currentLng);
            // new Covarariance  matrix is (IdentityMatrix - K) * Covarariance
            variance = (1 - K) * variance;
        }

        return getGPSDataObj();
    }


    /**
     * Builds a new object from the filtered state; the mock flag and fluxo are not carried over.
     */
    public GPSDataObj getGPSDataObj(){
        GPSDataObj obj = new GPSDataObj(currentLng,currentLat);
        obj.setAcuracia(this.get_accuracy());
        obj.setVelocidade(speed);
        obj.setQuando(this.get_TimeStamp());
        obj.setKalmanFilter(true);
        return obj;
    }
}
