package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stands for the database behind the app's *.example backend servers, which can't be had here: accounts
 * (parent/child tree, PIN, KYC, rights), each account's wallet ledger, recharges, DTH providers/schemes and
 * bookings, offers and orders, complaints, payment requests, the company's bank accounts, the news line and the
 * files the servers hand out (offer images, message images). {@link #reset()} seeds the demo state; every reply
 * of {@link ReplacementServer} is computed from what is here.
 *
 * Money moves only through {@link #credit} / {@link #debit}, which change the balance and write a ledger
 * {@link Entry}; the reports (credit/debit lists, daily statement with opening/closing) are read off the ledger.
 * The money-transfer part (MoneyTransfer, state in {@link #mt}) is meant to move money the same way, with
 * {@code ref} set to its RechargeId so that a complaint ("com") on that id is accepted.
 */
public final class Store {

    /** The type Home tells apart: "FOS" and "User" get their own menus, every other type the full one. */
    public static final String ADMIN = "Admin", MASTER = "Master Distributor", DISTRIBUTOR = "Distributor",
            RETAILER = "Retailer", USER = "User", FOS = "FOS";

    /** The rights RegAc sends (CreatuserFragment's form fields). */
    public static final List<String> RIGHTS = Arrays.asList("sms", "gprsweb", "gprsapp", "webaccess",
            "paytransfer", "payrevert", "gtalk", "smssend", "rechargeright");

    /** Commission, in percent of the amount, per recharge command. */
    static final Map<String, Double> COMMISSION = new LinkedHashMap<>();
    /** Service name per recharge command. */
    static final Map<String, String> SERVICE = new LinkedHashMap<>();

    static {
        COMMISSION.put("RR", 3.0);
        COMMISSION.put("PP", 1.0);
        COMMISSION.put("STV", 3.0);
        COMMISSION.put("BP", 0.5);
        SERVICE.put("RR", "Prepaid");
        SERVICE.put("PP", "Postpaid");
        SERVICE.put("STV", "Special");
        SERVICE.put("BP", "Bill Payment");
    }

    public static final class User {
        public String mobile, pin, name, type, parent;
        public double balance;
        public String aadhaar, pan, gst;
        public int id;
        public String firstName = "", lastName = "", email = "", address = "", company = "", state = "", city = "";
        public final Set<String> rights = new LinkedHashSet<>();
        public long created;
    }

    /** One line of an account's wallet ledger. */
    public static final class Entry {
        public int id;
        public String mobile;
        public long time;
        public boolean credit;
        public double amount, balanceAfter;
        /** Recharge, Commission, Refund, Transfer, Revert, DTH Booking, Offer Booking, Opening, ... */
        public String kind;
        /** The other account's mobile, or "" (e.g. the company). */
        public String other;
        /** The record the money moved for (a RechargeId, booking id, ...), or "". */
        public String ref;
        public String remark;
    }

    public static final class Recharge {
        public String id, mobile, code, operator, number, status, reason = "", operatorRef = "", source, ip, details = "";
        public double amount, commission, openingBal, closingBal;
        public long time;
    }

    public static final class Complaint {
        public String id, mobile, rechargeId, remark;
        public long time;
    }

    public static final class Scheme {
        public String name, offer;
        public double amount;
    }

    public static final class DthProvider {
        public String id, name;
        public final List<Scheme> schemes = new ArrayList<>();
    }

    public static final class DthBooking {
        public String id, mobile, providerId, scheme, offer, name, reqMobile, altMobile, address, pincode;
        public double amount;
        public long time;
    }

    public static final class Offer {
        public String id, name, description, image;
        public double price;
        public int minQty;
    }

    public static final class Order {
        public String id, mobile, offerId, name;
        public int qty;
        public double amount;
        public long time;
    }

    public static final class PaymentRequest {
        public String id, mobile, parentBankDetails, bankName, accountNo, transferId, paymentType, remark;
        /** "0" pending, "1" failed, "2" success (the app's PaymetStatus). */
        public String status;
        public double amount;
        public long time;
    }

    public static final class Bank {
        public String id, name, account, details;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    public final List<DthProvider> providers = new ArrayList<>();
    public final List<DthBooking> bookings = new ArrayList<>();
    public final List<Offer> offers = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<PaymentRequest> requests = new ArrayList<>();
    public final List<Bank> banks = new ArrayList<>();
    /** Files served as they are, by lower-case path: offer images, message images. */
    public final Map<String, byte[]> files = new HashMap<>();
    public String news;
    /** Money-transfer state (senders, beneficiaries, transfers, OTPs), kept by MoneyTransfer. */
    public MoneyTransfer mt;

    private int nextId;
    /** When not 0, the time the seeded history is written at. */
    private long seedTime;

    public Store() {
        reset();
    }

    /** Throws away all state and seeds the demo accounts and their history. */
    public synchronized void reset() {
        users.clear();
        ledger.clear();
        recharges.clear();
        complaints.clear();
        providers.clear();
        bookings.clear();
        offers.clear();
        orders.clear();
        requests.clear();
        banks.clear();
        files.clear();
        nextId = 1000;
        mt = new MoneyTransfer();

        // The demo accounts (LoginFragment's Demo dialog), PIN 1234, one chain of parents, the FOS under
        // the distributor with one dealer of its own.
        User admin = addUser("9999999991", "Admin", ADMIN, null, "Sample", "Admin", "Sample Topup Pvt Ltd");
        addUser("9999999992", "Master Distributor", MASTER, "9999999991", "Mahesh", "Shah", "Shah Telecom");
        addUser("9999999993", "Distributor", DISTRIBUTOR, "9999999992", "Dinesh", "Patel", "Patel Mobile Point");
        addUser("9999999994", "Retailer", RETAILER, "9999999993", "Ramesh", "Kumar", "Kumar Mobile Shop");
        User user = addUser("9999999995", "User", USER, "9999999994", "Umesh", "Joshi", "");
        User fos = addUser("9999999996", "FOS", FOS, "9999999993", "Farhan", "Sheikh", "");
        addUser("9999999997", "Dealer", RETAILER, "9999999996", "Deepak", "Mehta", "Mehta Communication");
        // KYC left open on the user, so that Home's snackbar asks for it
        user.aadhaar = user.pan = user.gst = null;

        long day = 24L * 3600 * 1000;
        long t = now() - 10 * day;
        seedTime = t;
        credit(admin, 1000000, "Opening", "", "", "Opening balance");
        seedTime = t + day;
        transfer(admin, "9999999992", 200000);
        seedTime = t + 2 * day;
        transfer(users.get("9999999992"), "9999999993", 100000);
        seedTime = t + 3 * day;
        transfer(users.get("9999999993"), "9999999994", 20000);
        transfer(users.get("9999999993"), "9999999996", 10000);
        seedTime = t + 4 * day;
        transfer(users.get("9999999994"), "9999999995", 2000);
        transfer(fos, "9999999997", 3000);
        seedTime = t + 8 * day;
        recharge(users.get("9999999994"), "RR", "airtel", "9876543210", 199, "", "ANDROID", "127.0.0.1");
        recharge(user, "RR", "jio", "9000000001", 149, "", "ANDROID", "127.0.0.1");
        seedTime = t + 9 * day;
        recharge(users.get("9999999994"), "PP", "vodafone", "9123456789", 499, "", "ANDROID", "127.0.0.1");
        recharge(users.get("9999999994"), "STV", "bsnl", "9988776655", 98, "", "ANDROID", "127.0.0.1");
        fail(recharges.get(recharges.size() - 1).id, "Operator down");

        Bank sbi = bank("State Bank of India", "30012345678", "IFSC: SBIN0001234, Branch: Ahmedabad Main, A/c name: Sample Topup Pvt Ltd");
        bank("HDFC Bank", "50100012345678", "IFSC: HDFC0000123, Branch: CG Road, A/c name: Sample Topup Pvt Ltd");
        seedTime = t + 5 * day;
        request("9999999994", sbi, "HDFC Bank", "50100098765432", "UTR5512345678", "NEFT", 5000, "Fund request", "2");
        request("9999999995", sbi, "ICICI Bank", "000401234567", "", "Cash", 1000, "Cash deposit", "1");
        seedTime = t + 9 * day;
        request("9999999994", sbi, "HDFC Bank", "50100098765432", "IMPS9912345678", "IMPS", 2000, "Urgent top-up", "0");
        seedTime = 0;

        provider("1", "Airtel Digital TV", "HD Value Sport,1890,12 months sports and value pack", "SD Basic,1290,6 months basic pack");
        provider("2", "Dish TV", "Super Family,1599,12 months family pack", "Titanium HD,2499,12 months all channels");
        provider("3", "Tata Sky", "Dhamaal Kids,1399,6 months kids pack", "HD Premium,2999,12 months premium HD");
        provider("4", "Videocon d2h", "Gold Sports,1750,12 months sports pack", "Silver,999,6 months basic pack");

        offer("1", "Phone Stand", "Aluminium stand for phones and tablets", 250, 2, "offer1.png", new Color(0xE65100));
        offer("2", "Scratch Card Pack", "Pack of 10 recharge scratch cards", 400, 1, "offer2.png", new Color(0x1565C0));
        offer("3", "Receipt Paper Rolls", "Thermal paper rolls for receipt printers", 60, 10, "offer3.png", new Color(0x2E7D32));
        files.put("/upload/sampletenant/notice.png", png(new Color(0x6A1B9A), 64));

        news = "Welcome to Sample Topup. Prepaid commission 3%, special recharge 3%, postpaid 1%. "
                + "Bill payments and DTH booking are open 24x7.";
    }

    // ---- accounts ----

    public User user(String mobile) {
        return mobile == null ? null : users.get(mobile.trim());
    }

    /** The account when the PIN is its PIN, otherwise null. */
    public User auth(String mobile, String pin) {
        User u = user(mobile);
        return u != null && pin != null && u.pin.equals(pin.trim()) ? u : null;
    }

    public List<User> children(String mobile) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (mobile.equals(u.parent)) {
                list.add(u);
            }
        }
        return list;
    }

    private User addUser(String mobile, String name, String type, String parent, String first, String last, String company) {
        User u = new User();
        u.mobile = mobile;
        u.pin = "1234";
        u.name = name;
        u.type = type;
        u.parent = parent;
        u.id = users.size() + 1;
        u.firstName = first;
        u.lastName = last;
        u.company = company;
        u.email = first.toLowerCase(Locale.US) + "." + last.toLowerCase(Locale.US) + "@mail.example";
        u.address = "12, Station Road";
        u.state = "Gujarat";
        u.city = "Ahmedabad";
        u.aadhaar = "4521" + mobile.substring(2);
        u.pan = "ABCPK" + mobile.substring(6) + "F";
        u.gst = "24ABCPK" + mobile.substring(6) + "F1Z5";
        u.rights.addAll(RIGHTS);
        u.created = now();
        users.put(mobile, u);
        return u;
    }

    /** The type of the accounts a parent of this type creates; null when it may create none. */
    static String childType(String type) {
        switch (type) {
            case ADMIN: return MASTER;
            case MASTER: return DISTRIBUTOR;
            case DISTRIBUTOR: return RETAILER;
            case RETAILER: return USER;
            case FOS: return RETAILER;
            default: return null;
        }
    }

    /** RegAc: a child of the parent, with the rights sent. The new account's PIN is its mobile's last 4 digits. */
    public String createUser(User parent, String username, String first, String last, String mobile, String email,
                             String address, String city, Map<String, Boolean> rights) {
        String type = childType(parent.type);
        if (type == null) {
            return "Sorry, a " + parent.type + " account can not create users.";
        }
        if (username == null || username.trim().isEmpty()) {
            return "Please enter the user name.";
        }
        if (mobile == null || !mobile.trim().matches("\\d{10}")) {
            return "Invalid mobile number.";
        }
        mobile = mobile.trim();
        if (users.containsKey(mobile)) {
            return "Mobile number " + mobile + " is already registered.";
        }
        User u = addUser(mobile, username.trim(), type, parent.mobile, blank(first), blank(last), "");
        u.email = blank(email);
        u.address = blank(address);
        u.city = blank(city);
        u.state = "";
        u.aadhaar = u.pan = u.gst = null;
        u.pin = mobile.substring(6);
        u.rights.clear();
        for (Map.Entry<String, Boolean> r : rights.entrySet()) {
            if (r.getValue()) {
                u.rights.add(r.getKey());
            }
        }
        Sms.send(mobile, "Your " + type + " account is ready. Login mobile " + mobile + ", PIN " + u.pin + ".");
        return "User created successfully. Name: " + u.name + ", Mobile: " + mobile + ", Type: " + type
                + ", Login PIN: " + u.pin + " (sent by SMS).";
    }

    public String changePin(User u, String oldPin, String newPin) {
        if (u == null || !u.pin.equals(oldPin)) {
            return "Invalid old PIN.";
        }
        if (newPin == null || !newPin.matches("\\d{4}")) {
            return "New PIN must be of 4 digits.";
        }
        u.pin = newPin;
        return "Your PIN change successfully.";
    }

    /** Saves the profile fields sent (names as GetUserInfo gives them); KYC numbers are checked for form. */
    public String updateProfile(User u, Map<String, String> f) {
        String aadhaar = f.get("AddharNo"), pan = f.get("PanNo"), gst = f.get("GSTNo");
        if (aadhaar != null && !aadhaar.isEmpty() && !aadhaar.matches("\\d{12}")) {
            return "Aadhaar number must be of 12 digits.";
        }
        if (pan != null && !pan.isEmpty() && !pan.toUpperCase(Locale.US).matches("[A-Z]{5}\\d{4}[A-Z]")) {
            return "Invalid PAN number.";
        }
        if (gst != null && !gst.isEmpty() && !gst.toUpperCase(Locale.US).matches("[0-9A-Z]{15}")) {
            return "GST number must be of 15 characters.";
        }
        if (aadhaar != null) u.aadhaar = aadhaar.isEmpty() ? null : aadhaar;
        if (pan != null) u.pan = pan.isEmpty() ? null : pan.toUpperCase(Locale.US);
        if (gst != null) u.gst = gst.isEmpty() ? null : gst.toUpperCase(Locale.US);
        if (f.get("FirstName") != null) u.firstName = f.get("FirstName");
        if (f.get("LastName") != null) u.lastName = f.get("LastName");
        if (f.get("Email") != null) u.email = f.get("Email");
        if (f.get("Address") != null) u.address = f.get("Address");
        if (f.get("CompanyName") != null) u.company = f.get("CompanyName");
        if (f.get("StateName") != null) u.state = f.get("StateName");
        if (f.get("CityName") != null) u.city = f.get("CityName");
        return null;
    }

    // ---- wallet ----

    public long now() {
        return seedTime != 0 ? seedTime : Instant.now().toEpochMilli();
    }

    public String newId(String prefix) {
        return prefix + (++nextId);
    }

    public Entry credit(User u, double amount, String kind, String other, String ref, String remark) {
        return move(u, true, amount, kind, other, ref, remark);
    }

    public Entry debit(User u, double amount, String kind, String other, String ref, String remark) {
        return move(u, false, amount, kind, other, ref, remark);
    }

    private Entry move(User u, boolean credit, double amount, String kind, String other, String ref, String remark) {
        amount = round(amount);
        u.balance = round(u.balance + (credit ? amount : -amount));
        Entry e = new Entry();
        e.id = ledger.size() + 1;
        e.mobile = u.mobile;
        e.time = now();
        e.credit = credit;
        e.amount = amount;
        e.balanceAfter = u.balance;
        e.kind = kind;
        e.other = other == null ? "" : other;
        e.ref = ref == null ? "" : ref;
        e.remark = remark == null ? "" : remark;
        ledger.add(e);
        return e;
    }

    /** TFR: parent to its own child. */
    public String transfer(User from, String toMobile, double amount) {
        User to = user(toMobile);
        if (!from.rights.contains("paytransfer")) {
            return "Sorry, you have no right to transfer balance.";
        }
        if (to == null || !from.mobile.equals(to.parent)) {
            return "Transfer failed: " + toMobile + " is not in your downline.";
        }
        if (amount <= 0) {
            return "Invalid amount.";
        }
        if (amount > from.balance) {
            return "Transfer failed: insufficient balance. Your balance is Rs. " + money(from.balance) + ".";
        }
        String id = newId("P");
        debit(from, amount, "Transfer", to.mobile, id, "Transfer to " + to.name + " (" + to.mobile + ")");
        credit(to, amount, "Transfer", from.mobile, id, "Transfer from " + from.name + " (" + from.mobile + ")");
        return "Transfer successful. Id: " + id + ". Rs. " + money(amount) + " transferred to " + to.name + " ("
                + to.mobile + "). Your balance is Rs. " + money(from.balance) + ".";
    }

    /** RET: parent takes balance back from its own child. */
    public String revert(User parent, String childMobile, double amount) {
        User child = user(childMobile);
        if (!parent.rights.contains("payrevert")) {
            return "Sorry, you have no right to revert balance.";
        }
        if (child == null || !parent.mobile.equals(child.parent)) {
            return "Revert failed: " + childMobile + " is not in your downline.";
        }
        if (amount <= 0) {
            return "Invalid amount.";
        }
        if (amount > child.balance) {
            return "Revert failed: " + child.name + " has only Rs. " + money(child.balance) + ".";
        }
        String id = newId("P");
        debit(child, amount, "Revert", parent.mobile, id, "Reverted by " + parent.name + " (" + parent.mobile + ")");
        credit(parent, amount, "Revert", child.mobile, id, "Revert from " + child.name + " (" + child.mobile + ")");
        return "Revert successful. Id: " + id + ". Rs. " + money(amount) + " reverted from " + child.name + " ("
                + child.mobile + "). Your balance is Rs. " + money(parent.balance) + ".";
    }

    // ---- recharges ----

    /** Rr / PP / STV / BP: takes the amount, pays the commission. Refused above the balance. */
    public String recharge(User u, String code, String operator, String number, double amount, String details,
                           String source, String ip) {
        code = code.toUpperCase(Locale.US);
        if (!u.rights.contains("rechargeright")) {
            return "Sorry, you have no recharge right.";
        }
        if (operator == null || operator.isEmpty()) {
            return "Invalid operator.";
        }
        if (number == null || ("BP".equals(code) ? number.isEmpty() : !number.matches("\\d{10}"))) {
            return "Invalid number.";
        }
        if (amount <= 0) {
            return "Invalid amount.";
        }
        if (amount > u.balance) {
            return "Recharge failed: insufficient balance. Your balance is Rs. " + money(u.balance) + ".";
        }
        Recharge r = new Recharge();
        r.id = "" + (recharges.size() + 1001);
        r.mobile = u.mobile;
        r.code = code;
        r.operator = operator;
        r.number = number;
        r.amount = round(amount);
        r.commission = round(amount * COMMISSION.get(code) / 100);
        r.details = details;
        r.source = source == null ? "" : source;
        r.ip = ip;
        r.time = now();
        r.openingBal = u.balance;
        r.status = "Success";
        r.operatorRef = "OP" + (r.time % 100000000);
        debit(u, r.amount, "Recharge", "", r.id, SERVICE.get(code) + " " + operator + " " + number);
        credit(u, r.commission, "Commission", "", r.id, "Commission on " + r.id);
        r.closingBal = u.balance;
        recharges.add(r);
        return SERVICE.get(code) + ("BP".equals(code) ? " successful" : " recharge successful") + ". Recharge Id: " + r.id + ", Operator: " + operator
                + ", Number: " + number + ", Amount: Rs. " + money(r.amount) + ", Commission: Rs. "
                + money(r.commission) + ", Operator Ref: " + r.operatorRef + ". Your balance is Rs. " + money(u.balance) + ".";
    }

    public Recharge recharge(String id) {
        for (Recharge r : recharges) {
            if (r.id.equalsIgnoreCase(id)) {
                return r;
            }
        }
        return null;
    }

    /** The operator failed the recharge: the amount comes back and the commission goes. */
    public String fail(String rechargeId, String reason) {
        Recharge r = recharge(rechargeId);
        if (r == null || !"Success".equals(r.status)) {
            return "No successful recharge " + rechargeId + ".";
        }
        User u = user(r.mobile);
        r.status = "Failure";
        r.reason = reason;
        credit(u, r.amount, "Refund", "", r.id, "Refund of " + r.id + ": " + reason);
        debit(u, r.commission, "Commission", "", r.id, "Commission reversed on " + r.id);
        return "Recharge " + r.id + " refunded.";
    }

    // ---- complaints ----

    public String complaint(User u, String rechargeId, String remark) {
        Recharge r = recharge(rechargeId);
        boolean known = r != null && r.mobile.equals(u.mobile);
        for (Entry e : ledger) {
            known |= e.mobile.equals(u.mobile) && e.ref.equalsIgnoreCase(rechargeId);
        }
        if (!known) {
            return "Invalid recharge id " + rechargeId + ".";
        }
        for (Complaint c : complaints) {
            if (c.rechargeId.equalsIgnoreCase(rechargeId)) {
                return "A complaint on recharge " + rechargeId + " is already registered. Complaint Id: " + c.id + ".";
            }
        }
        Complaint c = new Complaint();
        c.id = "" + (complaints.size() + 101);
        c.mobile = u.mobile;
        c.rechargeId = rechargeId;
        c.remark = remark;
        c.time = now();
        complaints.add(c);
        return "Complaint registered successfully. Complaint Id: " + c.id + " for recharge " + rechargeId + ".";
    }

    public String complaintStatus(User u, String id) {
        for (Complaint c : complaints) {
            if (c.id.equals(id) && c.mobile.equals(u.mobile)) {
                Recharge r = recharge(c.rechargeId);
                String state = r != null && "Failure".equals(r.status)
                        ? "Closed, amount refunded" : "Pending, under process";
                return "Complaint Id " + c.id + " on recharge " + c.rechargeId + " (" + c.remark + "): " + state + ".";
            }
        }
        return "Invalid complaint id " + id + ".";
    }

    // ---- DTH ----

    private void provider(String id, String name, String... schemes) {
        DthProvider p = new DthProvider();
        p.id = id;
        p.name = name;
        for (String s : schemes) {
            String[] f = s.split(",");
            Scheme sc = new Scheme();
            sc.name = f[0];
            sc.amount = Double.parseDouble(f[1]);
            sc.offer = f[2];
            p.schemes.add(sc);
        }
        providers.add(p);
    }

    public DthProvider provider(String id) {
        for (DthProvider p : providers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public String bookDth(User u, String providerId, String schemeName, String amount, String name, String reqMobile,
                          String altMobile, String address, String pincode, String offer) {
        DthProvider p = provider(providerId);
        if (p == null) {
            return "Invalid DTH provider.";
        }
        Scheme s = null;
        for (Scheme x : p.schemes) {
            if (x.name.equalsIgnoreCase(blank(schemeName).trim())) {
                s = x;
            }
        }
        if (s == null) {
            return "Invalid scheme for " + p.name + ".";
        }
        if (parse(amount) != s.amount) {
            return "Amount must be Rs. " + money(s.amount) + " for " + s.name + ".";
        }
        if (blank(name).trim().isEmpty() || !blank(reqMobile).trim().matches("\\d{10}")
                || !blank(pincode).trim().matches("\\d{6}") || blank(address).trim().isEmpty()) {
            return "Please give name, 10 digit mobile, address and 6 digit pincode.";
        }
        if (s.amount > u.balance) {
            return "Booking failed: insufficient balance. Your balance is Rs. " + money(u.balance) + ".";
        }
        DthBooking b = new DthBooking();
        b.id = newId("D");
        b.mobile = u.mobile;
        b.providerId = p.id;
        b.scheme = s.name;
        b.offer = offer;
        b.amount = s.amount;
        b.name = name.trim();
        b.reqMobile = reqMobile.trim();
        b.altMobile = blank(altMobile).trim();
        b.address = address.trim();
        b.pincode = pincode.trim();
        b.time = now();
        bookings.add(b);
        debit(u, s.amount, "DTH Booking", "", b.id, p.name + " " + s.name + " for " + b.name);
        return "DTH booking successful. Booking Id: " + b.id + ", " + p.name + " " + s.name + ", Rs. "
                + money(s.amount) + ", for " + b.name + " (" + b.reqMobile + "). Your balance is Rs. " + money(u.balance) + ".";
    }

    // ---- offers ----

    private void offer(String id, String name, String description, double price, int minQty, String image, Color color) {
        Offer o = new Offer();
        o.id = id;
        o.name = name;
        o.description = description;
        o.price = price;
        o.minQty = minQty;
        o.image = "~/Images/" + image;
        offers.add(o);
        files.put("/recharge/images/" + image, png(color, 96));
    }

    public String bookOffer(User u, String itemId, String qty, String amount) {
        Offer o = null;
        for (Offer x : offers) {
            if (x.id.equals(blank(itemId).trim())) {
                o = x;
            }
        }
        if (o == null) {
            return "Invalid item.";
        }
        int q;
        try {
            q = Integer.parseInt(blank(qty).trim());
        } catch (NumberFormatException e) {
            return "Invalid quantity.";
        }
        if (q < o.minQty) {
            return "Minimum quantity for " + o.name + " is " + o.minQty + ".";
        }
        double total = round(o.price * q);
        if (Math.abs(parse(amount) - total) > 0.005) {
            return "Amount must be Rs. " + money(total) + " for " + q + " x " + o.name + ".";
        }
        if (total > u.balance) {
            return "Order failed: insufficient balance. Your balance is Rs. " + money(u.balance) + ".";
        }
        Order order = new Order();
        order.id = newId("O");
        order.mobile = u.mobile;
        order.offerId = o.id;
        order.name = o.name;
        order.qty = q;
        order.amount = total;
        order.time = now();
        orders.add(order);
        debit(u, total, "Offer Booking", "", order.id, q + " x " + o.name);
        return "Order booked successfully. Order Id: " + order.id + ", " + q + " x " + o.name + ", Rs. "
                + money(total) + ". Your balance is Rs. " + money(u.balance) + ".";
    }

    // ---- payment requests, bank ----

    private Bank bank(String name, String account, String details) {
        Bank b = new Bank();
        b.id = "" + (banks.size() + 1);
        b.name = name;
        b.account = account;
        b.details = details;
        banks.add(b);
        return b;
    }

    private void request(String mobile, Bank to, String bankName, String accountNo, String transferId,
                         String type, double amount, String remark, String status) {
        PaymentRequest r = new PaymentRequest();
        r.id = "" + (requests.size() + 1);
        r.mobile = mobile;
        r.parentBankDetails = to.name + " " + to.account;
        r.bankName = bankName;
        r.accountNo = accountNo;
        r.transferId = transferId;
        r.paymentType = type;
        r.amount = amount;
        r.remark = remark;
        r.status = status;
        r.time = now();
        requests.add(r);
    }

    // ---- helpers ----

    static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    public static String money(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    /** The amount in the text, or -1 when it is no number. */
    static double parse(String s) {
        try {
            return round(Double.parseDouble(blank(s).trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String blank(String s) {
        return s == null ? "" : s;
    }

    /** A small PNG of one colour. */
    static byte[] png(Color color, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
