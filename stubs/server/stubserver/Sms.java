package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the SMS gateway the server sends its OTPs through. A message is "sent" by writing it to the
 * server's log (System.out); the last OTP sent to each mobile is kept so that a test can read it, as the
 * customer would read it on the phone: {@code Sms.lastOtp("9876500001")}.
 */
public final class Sms {

    private static final Map<String, String> LAST_OTP = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private Sms() {
    }

    /** Makes a new 6-digit OTP, sends it to the mobile and returns it. */
    static String sendOtp(String mobile, String purpose) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        LAST_OTP.put(mobile, otp);
        send(mobile, otp + " is your OTP for " + purpose + ". Do not share it with anyone.");
        return otp;
    }

    static void send(String mobile, String text) {
        System.out.println("[SMS to " + mobile + "] " + text);
    }

    /** The last OTP sent to this mobile, or null when none was sent since the last reset. */
    public static String lastOtp(String mobile) {
        return LAST_OTP.get(mobile);
    }

    static void clear() {
        LAST_OTP.clear();
    }
}
