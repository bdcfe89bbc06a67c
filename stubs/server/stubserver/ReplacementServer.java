package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stands for the app's *.example backend servers, which can't be had here: one HTTP server (port 80, and
 * HTTPS on 443 through {@link Tls}) that answers every host on the path alone, case-insensitively, with the
 * query string and a form POST body read alike. It serves
 * <ul>
 * <li>{@code /ReCharge/AndroidApi.asmx/<Method>?MobileNo=&PinNo=}: JSON {"Status","Message","Data"};</li>
 * <li>{@code /ReCharge/APIs.aspx?Mob=&message=<command tokens>} and {@code /ReCharge/APIAndroid.aspx} /
 * {@code /ReCharge/AndroidApi.asmx} with {@code Mob, pin, Cmd}: the command gateway, plain text;</li>
 * <li>files: offer images under {@code /Recharge/Images/}, message images under {@code /upload/<tenant>/};</li>
 * <li>every other path is asked of {@link MoneyTransfer#handle} before a 404.</li>
 * </ul>
 * All replies are computed from {@link #store} and the request; every call checks the caller's mobile and PIN.
 */
public final class ReplacementServer implements HttpHandler {

    private static ReplacementServer instance;

    public final Store store = new Store();
    /** Calls that came in clear (plain http), not over TLS. */
    public final java.util.concurrent.atomic.AtomicInteger clearCalls = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer http;

    /** The server of this JVM, started on ports 80 and 443 at the first call. */
    public static synchronized ReplacementServer get() {
        if (instance == null) {
            instance = new ReplacementServer();
            instance.start(Integer.getInteger("stubserver.http.port", 80), Integer.getInteger("stubserver.https.port", 443));
        }
        return instance;
    }

    /** Starts the server and blocks. Arguments: [http port [https port]] (0 for no HTTPS). */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            System.setProperty("stubserver.http.port", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("stubserver.https.port", args[1]);
        }
        get();
        Thread.currentThread().join();
    }

    private void start(int port, int httpsPort) {
        try {
            http = HttpServer.create(new InetSocketAddress(port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port + " is taken", e);
        }
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[stubserver] http on " + http.getAddress());
        if (httpsPort > 0) {
            try {
                Tls.startHttps(httpsPort, this);
            } catch (RuntimeException e) {
                System.out.println("[stubserver] no https on port " + httpsPort + ": " + e);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            params(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                params(new String(body, StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            if (!(ex instanceof com.sun.net.httpserver.HttpsExchange)) {
                clearCalls.incrementAndGet();
            }
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Object reply;
            synchronized (store) {
                reply = route(path, p, ip);
            }
            int status = 200;
            String type = "text/plain; charset=utf-8";
            byte[] bytes;
            if (reply instanceof byte[]) {
                bytes = (byte[]) reply;
                type = "image/png";
            } else if (reply == null) {
                status = 404;
                bytes = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String s = (String) reply;
                if (s.startsWith("{") || s.startsWith("[")) {
                    type = "application/json; charset=utf-8";
                }
                bytes = s.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] bytes = ("Server error: " + e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** Adds the name=value pairs ('+' is a space); a name loses a leading '?' (the app's "??Mob=" URL). */
    static void params(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            while (name.startsWith("?")) {
                name = name.substring(1);
            }
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)).trim());
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s.replace('+', ' ');
        }
    }

    Object route(String path, Map<String, String> p, String ip) {
        String lower = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        if (lower.length() > 1 && lower.endsWith("/")) {
            lower = lower.substring(0, lower.length() - 1);
        }
        if (lower.startsWith("/recharge/images/") || lower.startsWith("/upload/")) {
            return store.files.get(lower);
        }
        if (lower.equals("/recharge/apis.aspx") || lower.equals("/recharge/apiandroid.aspx")
                || lower.equals("/recharge/androidapi.asmx")) {
            return command(p, ip);
        }
        if (lower.startsWith("/recharge/androidapi.asmx/")) {
            String reply = api(lower.substring("/recharge/androidapi.asmx/".length()), p);
            if (reply != null) {
                return reply;
            }
        }
        return MoneyTransfer.handle(store, path, p);
    }

    // ------------------------------------------------------------------ command gateway (plain text)

    /**
     * A command is either Cmd (with Mob and pin) or the message's first token (with Mob, the PIN among the
     * tokens). Replies are one line of text, except the '#'-separated lists (GETCHILD, DSM, DSN), which end with
     * "#\n" because the app drops the text after the last '#'.
     */
    private String command(Map<String, String> p, String ip) {
        String mob = v(p, "Mob");
        String message = p.get("message");
        if (message == null) {
            return cmd(v(p, "Cmd").toUpperCase(Locale.ROOT), store.auth(mob, p.get("pin")), p);
        }
        String[] t = message.trim().split("\\s+");
        String c = t[0].toUpperCase(Locale.ROOT);
        String pin = t[t.length - 1];
        if (c.equals("COM")) {
            pin = t.length > 2 ? t[2] : "";
        } else if (c.equals("CHGPIN")) {
            pin = t.length > 1 ? t[1] : "";
        }
        Store.User u = store.auth(mob, pin);
        if (u == null) {
            return "Invalid Mobile Number or PIN.";
        }
        switch (c) {
            case "RR":
            case "PP":
            case "STV":
                if (t.length != 5) {
                    return "Invalid format. Use: " + c + " OPERATOR NUMBER AMOUNT PIN";
                }
                return store.recharge(u, c, t[1], t[2], Store.parse(t[3]), "", v(p, "source"), ip);
            case "BP": {
                // BP OPERATOR SERVICENO NAME MOBILE EMAIL AMOUNT PIN
                if (t.length < 5) {
                    return "Invalid format. Use: BP OPERATOR SERVICENO NAME MOBILE EMAIL AMOUNT PIN";
                }
                StringBuilder details = new StringBuilder();
                for (int i = 3; i < t.length - 2; i++) {
                    details.append(details.length() > 0 ? " " : "").append(t[i].replace('_', ' '));
                }
                return store.recharge(u, c, t[1].replace('_', ' '), t[2], Store.parse(t[t.length - 2]),
                        details.toString(), v(p, "source"), ip);
            }
            case "TFR":
            case "RET":
                if (t.length != 4) {
                    return "Invalid format. Use: " + c + " MOBILE AMOUNT PIN";
                }
                return c.equals("TFR") ? store.transfer(u, t[1], Store.parse(t[2])) : store.revert(u, t[1], Store.parse(t[2]));
            case "COM": {
                StringBuilder remark = new StringBuilder();
                for (int i = 3; i < t.length; i++) {
                    remark.append(remark.length() > 0 ? " " : "").append(t[i]);
                }
                return t.length < 4 ? "Invalid format. Use: com RECHARGEID PIN REMARK"
                        : store.complaint(u, t[1], remark.toString());
            }
            case "COMSTATUS":
                return t.length != 3 ? "Invalid format. Use: comstatus COMPLAINTID PIN" : store.complaintStatus(u, t[1]);
            case "CHGPIN":
                return t.length != 3 ? "Invalid format. Use: Chgpin OLDPIN NEWPIN" : store.changePin(u, t[1], t[2]);
            case "NEWS":
                return store.news;
            default:
                return "Invalid command " + t[0] + ".";
        }
    }

    private String cmd(String c, Store.User u, Map<String, String> p) {
        if (u == null) {
            return c.equals("OFFERLIST") ? envelope(false, "Invalid Mobile Number or PIN", new ArrayList<>())
                    : "Invalid Mobile Number or PIN.";
        }
        switch (c) {
            case "GETCHILD": {
                StringBuilder s = new StringBuilder();
                for (Store.User ch : store.children(u.mobile)) {
                    s.append(ch.name.replace(',', ' ').replace('#', ' ')).append(',').append(ch.mobile).append(',')
                            .append(Store.money(ch.balance)).append('#');
                }
                return s.length() == 0 ? "Child not available." : s + "\n";
            }
            case "DSM": {
                StringBuilder s = new StringBuilder();
                for (Store.DthProvider d : store.providers) {
                    s.append(d.id).append(',').append(d.name).append('#');
                }
                return s + "\n";
            }
            case "DSN": {
                Store.DthProvider d = store.provider(v(p, "ServiceId"));
                if (d == null) {
                    return "Invalid DTH provider.";
                }
                StringBuilder s = new StringBuilder();
                for (Store.Scheme sc : d.schemes) {
                    s.append(sc.name).append(',').append(Store.money(sc.amount)).append(',').append(sc.offer).append('#');
                }
                return s + "\n";
            }
            case "DTHBOOK":
                return store.bookDth(u, v(p, "ServiceId"), v(p, "SchemeName"), v(p, "Amount"), v(p, "Name"),
                        v(p, "ReqMobileno"), v(p, "AltMobileno"), v(p, "Address"), v(p, "pincode"), v(p, "offerddetails"));
            case "REGAC": {
                Map<String, Boolean> rights = new LinkedHashMap<>();
                for (String r : Store.RIGHTS) {
                    rights.put(r, "true".equalsIgnoreCase(v(p, r)));
                }
                return store.createUser(u, v(p, "username"), v(p, "firstname"), v(p, "lastname"), v(p, "mobileno"),
                        v(p, "emailid"), v(p, "address"), v(p, "city"), rights);
            }
            case "OFFERLIST":
                return offerList();
            case "OFFERBOOK":
                return store.bookOffer(u, v(p, "ItemId"), v(p, "Qty"), v(p, "Amount"));
            default:
                return "Invalid command " + c + ".";
        }
    }

    // ------------------------------------------------------------------ AndroidApi.asmx (JSON)

    private static final String DENIED = "Invalid Mobile Number or PIN";

    /** The reply of AndroidApi.asmx/<method>, or null for a method this class doesn't serve. */
    private String api(String method, Map<String, String> p) {
        Store.User u = store.auth(v(p, "MobileNo"), v(p, "PinNo"));
        switch (method) {
            case "authentication":
                if (u == null) {
                    return envelope(false, DENIED, new ArrayList<>());
                }
                return envelope(true, "Login successful", Collections.singletonList(
                        obj("UserId", "" + u.id, "UserName", u.name, "Type", u.type, "MobileNo", u.mobile,
                                "Balance", Store.money(u.balance))));
            case "balance":
                if (u == null) {
                    return envelope(false, DENIED, new LinkedHashMap<>());
                }
                return envelope(true, "Balance", obj("Balance", Store.money(u.balance)));
            case "getuserinfo":
                if (u == null) {
                    return envelope(false, DENIED, new LinkedHashMap<>());
                }
                return envelope(true, "User info", profile(u));
            case "updateuserinfo": {
                if (u == null) {
                    return envelope(false, DENIED, new LinkedHashMap<>());
                }
                String error = store.updateProfile(u, p);
                return error != null ? envelope(false, error, profile(u))
                        : envelope(true, "Profile updated successfully", profile(u));
            }
            default:
                break;
        }
        if (!isListMethod(method)) {
            return null;
        }
        if (u == null) {
            return envelope(false, DENIED, new ArrayList<>());
        }
        List<Object> rows = rows(method, u, p);
        String size = p.get("PageSize");
        if (size != null && size.matches("\\d+") && rows.size() > Integer.parseInt(size)) {
            rows = rows.subList(0, Integer.parseInt(size));
        }
        return envelope(!rows.isEmpty(), rows.isEmpty() ? "Data Not Found" : "Success", rows);
    }

    private static final List<String> LISTS = List.of("getchilddetail", "getchildfulldetail", "lasttransaction",
            "searchnumber", "debitlist", "creditlist", "refundreport", "mydownlinepayment", "mytopup",
            "paymentrequestlist", "dailystatement", "datewisecommission", "mycommission", "getbankdetails");

    private static boolean isListMethod(String method) {
        return LISTS.contains(method);
    }

    /** The Data rows of a list method, newest first. */
    private List<Object> rows(String method, Store.User u, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        switch (method) {
            case "getchilddetail":
                for (Store.User c : store.children(u.mobile)) {
                    rows.add(obj("UserName", c.name, "MobileNo", c.mobile, "Balance", Store.money(c.balance), "Type", c.type));
                }
                return rows;
            case "getchildfulldetail":
                for (Store.User c : store.children(u.mobile)) {
                    rows.add(profile(c));
                }
                return rows;
            case "lasttransaction":
            case "searchnumber": {
                String number = method.equals("searchnumber") ? v(p, "Number") : null;
                if ("".equals(number)) {
                    return rows;
                }
                for (Store.Recharge r : newest(store.recharges)) {
                    if (r.mobile.equals(u.mobile) && (number == null || r.number.contains(number))) {
                        rows.add(transaction(r));
                    }
                }
                return rows;
            }
            case "refundreport":
                for (Store.Entry e : newest(store.ledger)) {
                    Store.Recharge r = store.recharge(e.ref);
                    if (e.mobile.equals(u.mobile) && e.kind.equals("Refund")) {
                        // a money-transfer refund has no recharge record: its row comes from the ledger line
                        Map<String, Object> row = r != null ? transaction(r) : obj("RechargeId", e.ref,
                                "ServiceName", "Money Transfer", "Amount", Store.money(e.amount), "Status", "Failure");
                        row.put("CreatedDate", date(e.time));
                        row.put("CreditTypeName", e.kind);
                        row.put("Remark", e.remark);
                        row.put("CurrentAmount", Store.money(e.balanceAfter));
                        rows.add(row);
                    }
                }
                return rows;
            case "creditlist":
            case "debitlist":
            case "mytopup":
            case "mydownlinepayment": {
                LocalDate[] range = range(p);
                for (Store.Entry e : newest(store.ledger)) {
                    if (!e.mobile.equals(u.mobile) || !inRange(e.time, range)) {
                        continue;
                    }
                    boolean mine = method.equals("creditlist") ? e.credit
                            : method.equals("debitlist") ? !e.credit
                            // top-ups: money in from the parent; downline payments: transfers and reverts with children
                            : method.equals("mytopup") ? e.credit && e.kind.equals("Transfer") && e.other.equals(u.parent)
                            : (e.kind.equals("Transfer") || e.kind.equals("Revert")) && isChild(e.other, u);
                    if (mine) {
                        rows.add(ledgerRow(e, u));
                    }
                }
                return rows;
            }
            case "paymentrequestlist":
                for (Store.PaymentRequest r : newest(store.requests)) {
                    if (r.mobile.equals(u.mobile)) {
                        rows.add(obj("TransferId", r.transferId, "parentBankDetails", r.parentBankDetails,
                                "ChildBankName", r.bankName, "ChildAccountNo", r.accountNo, "PaymentType", r.paymentType,
                                "Amount", Store.money(r.amount), "Remark", r.remark, "CreatedDate", date(r.time),
                                "PaymetStatus", r.status));
                    }
                }
                return rows;
            case "dailystatement":
                return daily(u, range(p));
            case "datewisecommission":
            case "mycommission":
                // MyCommission asks no date: all days
                return commission(u, range(p));
            case "getbankdetails":
                for (Store.Bank b : store.banks) {
                    rows.add(obj("Id", b.id, "BankName", b.name, "AccountNumber", b.account, "CommonBankDetails", b.details));
                }
                return rows;
            default:
                return rows;
        }
    }

    private boolean isChild(String mobile, Store.User parent) {
        Store.User c = store.user(mobile);
        return c != null && parent.mobile.equals(c.parent);
    }

    private String offerList() {
        List<Object> rows = offers();
        return envelope(!rows.isEmpty(), rows.isEmpty() ? "Data Not Found" : "Success", rows);
    }

    private List<Object> offers() {
        List<Object> rows = new ArrayList<>();
        for (Store.Offer o : store.offers) {
            rows.add(obj("Id", o.id, "ItemName", o.name, "ItemDescription", o.description, "Price", Store.money(o.price),
                    "MinQty", "" + o.minQty, "ItemImage", o.image));
        }
        return rows;
    }

    private Map<String, Object> profile(Store.User u) {
        return obj("UserId", "" + u.id, "UserName", u.name, "FirstName", u.firstName, "LastName", u.lastName,
                "Email", u.email, "MobileNo", u.mobile, "CompanyName", u.company, "Address", u.address,
                "AddharNo", u.aadhaar, "PanNo", u.pan, "GSTNo", u.gst, "StateName", u.state, "CityName", u.city,
                "Type", u.type, "Balance", Store.money(u.balance), "ParentMobileNo", Store.blank(u.parent));
    }

    private Map<String, Object> transaction(Store.Recharge r) {
        return obj("RechargeId", r.id, "ServiceName", r.operator, "MobileNo", r.number, "Amount", Store.money(r.amount),
                "Status", r.status, "sStatus", r.status, "Circle", "", "IPAddress", r.ip, "OperatorId", r.operatorRef,
                "Surcharge", "0.00", "PersonalSurcharge", "0.00", "Incentive", "0.00", "CreatedDate", date(r.time),
                "Source", r.source, "Reason", r.reason, "RechargeType", Store.SERVICE.get(r.code),
                "GateWayName", "Default", "OpeningBal", Store.money(r.openingBal), "ClosingBal", Store.money(r.closingBal),
                "Commission", Store.money(r.commission), "Details", r.details);
    }

    /** A ledger line with the key names of CreditList, DebitList and MydownLinePayment together. */
    private Map<String, Object> ledgerRow(Store.Entry e, Store.User u) {
        Store.User other = store.user(e.other);
        String otherName = other == null ? "Company" : other.name;
        String type = e.credit ? "Credit" : "Debit";
        return obj("ClientId", "" + u.id, "PayTrfId", "" + e.id, "PaymentTypeId", "" + kindId(e.kind),
                "PaymentTypeName", e.kind, "CreditTypeName", e.kind, "DebitTypeName", e.kind, "CreditType", type,
                "DebitType", type, "Amount", Store.money(e.amount), "CurrentAmount", Store.money(e.balanceAfter),
                "Remark", e.remark, "UserName", otherName, "CreditUserName", otherName, "MobileNo", e.other,
                "RechargeId", e.ref, "CreatedDate", date(e.time), "InvoiceName", "", "InvoiceUrl", "");
    }

    private static final List<String> KINDS = List.of("Opening", "Recharge", "Commission", "Refund", "Transfer",
            "Revert", "DTH Booking", "Offer Booking", "Money Transfer", "DMT Charge", "Verification Charge");

    private static int kindId(String kind) {
        return KINDS.indexOf(kind) + 1;
    }

    /** One row per day of the range that has ledger lines, oldest first: opening, money in/out by kind, closing. */
    private List<Object> daily(Store.User u, LocalDate[] range) {
        Map<LocalDate, double[]> days = new TreeMap<>();
        // columns: opening, compayin, compayout, Bookingin, surchargein, surchargeout, paymentin, paymentout,
        // revertin, revertout, refundin, refundout, closing
        for (Store.Entry e : store.ledger) {
            if (!e.mobile.equals(u.mobile) || !inRange(e.time, range)) {
                continue;
            }
            LocalDate d = day(e.time);
            double[] c = days.get(d);
            if (c == null) {
                c = new double[13];
                c[0] = Store.round(e.balanceAfter + (e.credit ? -e.amount : e.amount));
                days.put(d, c);
            }
            int col;
            if (e.kind.equals("Commission")) {
                col = e.credit ? 1 : 2;
            } else if (e.kind.contains("Charge") || e.kind.equals("Surcharge")) {
                col = e.credit ? 4 : 5;
            } else if (e.kind.equals("Revert")) {
                col = e.credit ? 8 : 9;
            } else if (e.kind.equals("Refund")) {
                col = e.credit ? 10 : 11;
            } else if (e.kind.equals("Transfer") || e.kind.equals("Opening")) {
                col = e.credit ? 6 : 7;
            } else {
                // recharges and bookings (DTH, offers, money transfer)
                col = e.credit ? 10 : 3;
            }
            c[col] = Store.round(c[col] + e.amount);
            c[12] = e.balanceAfter;
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, double[]> d : days.entrySet()) {
            double[] c = d.getValue();
            rows.add(obj("CreatedDate", date(d.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()),
                    "openingbal", Store.money(c[0]), "compayin", Store.money(c[1]), "compayout", Store.money(c[2]),
                    "Bookingin", Store.money(c[3]), "surchargein", Store.money(c[4]), "surchargeout", Store.money(c[5]),
                    "paymentin", Store.money(c[6]), "paymentout", Store.money(c[7]), "revertin", Store.money(c[8]),
                    "revertout", Store.money(c[9]), "refundin", Store.money(c[10]), "refundout", Store.money(c[11]),
                    "closingbal", Store.money(c[12])));
        }
        return rows;
    }

    /** Per service: the amount of the range's recharges that stood and the commission they earned. */
    private List<Object> commission(Store.User u, LocalDate[] range) {
        Map<String, double[]> by = new LinkedHashMap<>();
        for (Store.Recharge r : store.recharges) {
            if (r.mobile.equals(u.mobile) && r.status.equals("Success") && inRange(r.time, range)) {
                double[] c = by.computeIfAbsent(Store.SERVICE.get(r.code), k -> new double[2]);
                c[0] = Store.round(c[0] + r.amount);
                c[1] = Store.round(c[1] + r.commission);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            rows.add(obj("ServiceName", e.getKey(), "RechargeAmount", Store.money(e.getValue()[0]),
                    "Commission", Store.money(e.getValue()[1])));
        }
        return rows;
    }

    // ------------------------------------------------------------------ dates

    /** ASP.NET JSON date, as the app's parsers cut it: "/Date(" + 13 digits + ")/". */
    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The range asked by Date, or StartDate..EndDate; null ends are open. */
    private static LocalDate[] range(Map<String, String> p) {
        LocalDate date = parseDate(p.get("Date"));
        if (date != null) {
            return new LocalDate[]{date, date};
        }
        return new LocalDate[]{parseDate(p.get("StartDate")), parseDate(p.get("EndDate"))};
    }

    private static boolean inRange(long ms, LocalDate[] range) {
        LocalDate d = day(ms);
        return (range[0] == null || !d.isBefore(range[0])) && (range[1] == null || !d.isAfter(range[1]));
    }

    /** yyyy/MM/dd, yyyy-MM-dd or MM/dd/yyyy (a time after a space is ignored); null when none. */
    static LocalDate parseDate(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String[] f = s.trim().split(" ")[0].split("[/-]");
        try {
            if (f.length == 3 && f[0].length() == 4) {
                return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
            }
            if (f.length == 3) {
                return LocalDate.of(Integer.parseInt(f[2]), Integer.parseInt(f[0]), Integer.parseInt(f[1]));
            }
        } catch (RuntimeException e) {
            // not a date
        }
        return null;
    }

    // ------------------------------------------------------------------ JSON

    static String envelope(boolean ok, String message, Object data) {
        return json(obj("Status", ok ? "True" : "False", "Message", message, "Data", data));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder s = new StringBuilder();
        write(o, s);
        return s.toString();
    }

    private static void write(Object o, StringBuilder s) {
        if (o == null) {
            s.append("null");
        } else if (o instanceof Map) {
            s.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                s.append(first ? "" : ",");
                first = false;
                write(String.valueOf(e.getKey()), s);
                s.append(':');
                write(e.getValue(), s);
            }
            s.append('}');
        } else if (o instanceof List) {
            s.append('[');
            boolean first = true;
            for (Object x : (List<?>) o) {
                s.append(first ? "" : ",");
                first = false;
                write(x, s);
            }
            s.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            s.append(o);
        } else {
            s.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': s.append("\\\""); break;
                    case '\\': s.append("\\\\"); break;
                    case '\n': s.append("\\n"); break;
                    case '\r': s.append("\\r"); break;
                    case '\t': s.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            s.append(String.format("\\u%04x", (int) c));
                        } else {
                            s.append(c);
                        }
                }
            }
            s.append('"');
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String v(Map<String, String> p, String name) {
        String s = p.get(name);
        return s == null ? "" : s;
    }

    private static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
