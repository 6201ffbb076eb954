/*
 * Drives each REST model's Observable calls against the test server and checks the answers and
 * errors it computes from its seeded data. Every call goes through run, which subscribes, pumps
 * the main looper through idleUntil until the observer terminates, and checks that the result
 * arrived on the test thread; await adds that there was no error and takes the first value.
 * ServerTestBase resets the server before each test, so each asserted count is what that test's
 * own adds and deletes leave on the seed data, and the tests do not depend on their order.
 */
package id.evvemex.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import id.evvemex.android.ServerTestBase;
import id.evvemex.android.models.chat.ChatRestModel;
import id.evvemex.android.models.chat.DetailChat;
import id.evvemex.android.models.currency.CurrencyRestInterface;
import id.evvemex.android.models.days.Days;
import id.evvemex.android.models.days.DaysRestModel;
import id.evvemex.android.models.event.EventRestModel;
import id.evvemex.android.models.job.DetailsJob;
import id.evvemex.android.models.job.Job;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.job.RequestVisiting;
import id.evvemex.android.models.news.NewsRestModel;
import id.evvemex.android.models.permit.PermitRestModel;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.models.store.StoreRestModel;
import id.evvemex.android.models.user.RequestLogout;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.entity.RestException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The REST models against the server stand-in: answers computed from its data, errors as RestException. */
@RunWith(RobolectricTestRunner.class)
public class RestModelsTest extends ServerTestBase {
    /**
     * KEY is the session key most calls pass; DEWI and RUDI are phone numbers that name staff
     * members in calls, and RUDI's is also used to log in.
     */
    private static final String KEY = "k-master-5f2a9c71", DEWI = "081234567893", RUDI = "081234567894";
    /**
     * Robolectric's application, which every model constructor and photo() use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The call's answer or error, delivered on the main thread once the looper is idled. */
    private static <T> TestObserver<T> run(Observable<T> call) throws InterruptedException {
        // test() subscribes at once, but the server answers on another thread, so the observer
        // stays open until idleUntil runs the main looper.
        TestObserver<T> to = call.test();
        idleUntil(to::isTerminated);
        // lastThread is the thread of the last event; Robolectric runs the main looper on the test
        // thread, so this checks that the model delivers on the main thread rather than on the
        // network one.
        assertSame(Thread.currentThread(), to.lastThread());
        return to;
    }

    private static <T> T await(Observable<T> call) throws InterruptedException {
        // Fails on any error, then returns the first value; a stream that completes empty makes
        // get(0) throw and fail the test.
        return run(call).assertNoErrors().values().get(0);
    }

    /**
     * Takes one field of each element in list order, so the assertions compare ordered lists.
     */
    private static <T> List<String> all(List<T> list, Function<T, String> field) {
        return list.stream().map(field).collect(Collectors.toList());
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        // get() throws NoSuchElementException when nothing matches, which fails the test.
        return list.stream().filter(p).findFirst().get();
    }

    private String photo() throws Exception {
        // A small .jpg file in the cache dir; its path is returned for the calls that upload a
        // photo.
        File f = File.createTempFile("photo", ".jpg", app.getCacheDir());
        return Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1}).toString();
    }

    @Test
    public void wrongKeyReachesOnErrorAsUserNotFound() throws Exception {
        // Each call is made with an unknown key; the chat call also takes a phone.
        for (Observable<?> call : Arrays.asList(new DaysRestModel(app).gets("bad"), new EventRestModel(app).gets("bad"),
                new JobRestModel(app).get("bad"), new NewsRestModel(app).getNews("bad"), new PermitRestModel(app).get("bad"),
                new StaffRestModel(app).gets("bad"), new UserRestModel(app).getProfile("bad"),
                new StoreRestModel(app).getStore("bad"), new ChatRestModel(app).getChat("bad", DEWI))) {
            // The cast and get(0) fail the test if the call succeeded or raised some other type,
            // so each model must route the unknown-key answer to onError as CODE_USER_NOT_FOUND.
            RestException e = (RestException) run(call).errors().get(0);
            assertEquals(RestException.Companion.getCODE_USER_NOT_FOUND(), e.getErrorCode());
        }
    }

    @Test
    public void daysAddUpdateDelete() throws Exception {
        DaysRestModel days = new DaysRestModel(app);
        // The day is added with a "start-end" range; the next assertion shows the start becomes
        // start_working.
        await(days.add(KEY, "Sunday", "10:00-15:00"));
        Days sunday = find(await(days.gets(KEY)), d -> d.getName_days().equals("Sunday"));
        assertEquals("10:00", sunday.getStart_working());
        // Only a new start time is sent; the assertion shows the finish then reads 19:00, not the
        // 15:00 sent at add.
        await(days.update(KEY, sunday.getId_days(), "Sunday", "11:00"));
        sunday = find(await(days.gets(KEY)), d -> d.getName_days().equals("Sunday"));
        assertEquals("11:00-19:00", sunday.getStart_working() + "-" + sunday.getFinish_working());
        await(days.delete(KEY, sunday.getId_days()));
        // After the added day is deleted, six days remain.
        assertEquals(6, await(days.gets(KEY)).size());
    }

    @Test
    public void eventsNewsStoreOfTheCallersStoreAndCurrencies() throws Exception {
        // A second key whose events, news and store differ from KEY's, showing that each list is
        // limited to the caller's store.
        String depok = "k-master-e93c7d15";
        assertEquals(Arrays.asList("Bazaar Ramadhan"), all(await(new EventRestModel(app).gets(depok)), e -> e.getName_event()));
        assertEquals(Arrays.asList("Oven maintenance"), all(await(new NewsRestModel(app).getNews(depok)), n -> n.getTitle()));
        assertEquals("Evvemex Bakery Depok", await(new StoreRestModel(app).getStore(depok)).get(0).getName_store());
        // The currency interface is called straight through RestClient with blockingFirst, so
        // these two calls skip run and its thread check.
        CurrencyRestInterface currency = RestClient.Companion.getInstance().createInterface(CurrencyRestInterface.class);
        assertEquals(4, currency.getCurrencies().blockingFirst().size());
        assertEquals(3, currency.getDecimal().blockingFirst().size());
    }

    @Test
    public void jobLifeCycle() throws Exception {
        JobRestModel jobs = new JobRestModel(app);
        await(jobs.add(KEY, "Polish the counter", "Before opening", RUDI));
        // The new job is found by its note among the jobs with status "new".
        Job job = find(await(jobs.gets(KEY, "new")), j -> j.getNote().equals("Polish the counter"));
        // The invoice number keys the search result, process, detail and finish calls; the history
        // id keys comment, update and delete.
        String invoice = job.getNo_invoice(), id = job.getId_history_job();
        // The lowercase "polish" finds the note "Polish the counter", so the search ignores case.
        assertEquals(Arrays.asList(invoice), all(await(jobs.search(KEY, "polish")), Job::getNo_invoice));
        await(jobs.ProccesDetailJob(KEY, invoice));
        await(jobs.comment(KEY, id, "Use the blue cloth"));
        await(jobs.update(KEY, id, "Polish the bar", "Before opening", DEWI));
        DetailsJob detail = await(jobs.getDetailJob(KEY, invoice));
        // After processing and updating, the detail shows the updated note and the status
        // "process".
        assertEquals("Polish the bar process", detail.getInfo().getNote() + " " + detail.getInfo().getStatus());
        // Exactly three history entries: the creation and processing entries, then the comment;
        // the update adds none.
        assertEquals(Arrays.asList("Job created", "Job processed", "Use the blue cloth"), all(detail.getData(), d -> d.getComment()));
        await(jobs.FinishDetailJob(KEY, invoice));
        assertTrue(all(await(jobs.gets(KEY, "finish")), Job::getNo_invoice).contains(invoice));
        await(jobs.delete(KEY, id));
        // Deleting the job leaves the three jobs that get lists for KEY.
        assertEquals(3, await(jobs.get(KEY)).size());
    }

    @Test
    public void manualOvertimeAndVisitingAreListedThenFinished() throws Exception {
        JobRestModel jobs = new JobRestModel(app);
        StaffRestModel staff = new StaffRestModel(app);
        // LocalDate.toString gives yyyy-MM-dd, the form the records' dates are compared with in
        // rudiToday.
        String today = LocalDate.now().toString();
        Predicate<Absent> rudiToday = a -> a.getStaff().equals(RUDI) && a.getDate().equals(today);
        // The attendance for RUDI today starts as "ontime"; staff.finish then sets the same record
        // to "finish".
        await(jobs.addAbsence(KEY, today, "08:00", "ontime", RUDI));
        assertEquals("ontime", find(await(staff.getAttandance(KEY)), rudiToday).getStatus());
        await(staff.finish(KEY, RUDI));
        assertEquals("finish", find(await(staff.getAttandance(KEY)), rudiToday).getStatus());

        // The event name "Company Gathering" is not among this call's arguments, so it comes from
        // the server's data.
        await(jobs.addOvertime(KEY, today, "18:00", "2", "2", RUDI));
        assertEquals("Company Gathering", find(await(staff.getOvertime(KEY)), rudiToday).getName_event());
        await(staff.finishOvertime(KEY, RUDI));
        // After finishOvertime the record's done value is non-empty.
        assertFalse(find(await(staff.getOvertime(KEY)), rudiToday).getDone().isEmpty());

        RequestVisiting visit = new RequestVisiting();
        visit.setKey(KEY);
        visit.setName("Cafe Senja");
        visit.setAddress("Jl. Senopati 1");
        await(jobs.addVisiting(visit, photo()));
        // The visit is filed under the caller's own phone, the staff member behind KEY, since no
        // staff phone is sent with it.
        Predicate<Absent> mine = x -> x.getStaff().equals("081234567890");
        // The stored image path holds /uploads/, showing the photo upload was kept.
        assertTrue(find(await(staff.getAttandanceVisiting(KEY)), mine).getImg().contains("/uploads/"));
        // finishVisiting is keyed by the attendance id read from a fresh listing.
        await(staff.finishVisiting(KEY, find(await(staff.getAttandanceVisiting(KEY)), mine).getId_attendance()));
        assertEquals("finish", find(await(staff.getAttandanceVisiting(KEY)), mine).getStatus());
    }

    @Test
    public void permitTypesAddAndList() throws Exception {
        PermitRestModel permits = new PermitRestModel(app);
        // A staff key: permit types and the caller's own permits are listed with it.
        String dewi = "k-staff-19d6f3b8";
        assertEquals(Arrays.asList("Sick Leave", "Annual Leave", "Family Matter"), all(await(permits.type(dewi)), p -> p.getName_permit()));
        await(permits.add(dewi, "Annual Leave", LocalDate.now().plusDays(3).toString(), "2", "Holiday", photo()));
        List<String> mine = all(await(permits.get(dewi)), p -> p.getName_permit() + " " + p.getStatus());
        // The new request comes first with status "Waiting Aproval", ahead of the seeded approved
        // and rejected permits.
        assertEquals(Arrays.asList("Annual Leave Waiting Aproval", "Sick Leave Approved", "Family Matter Rejected"), mine);
    }

    @Test
    public void staffListsSearchAddUpdateDelete() throws Exception {
        StaffRestModel staff = new StaffRestModel(app);
        assertEquals(5, await(staff.getKurir(KEY)).size());
        assertEquals("Dewi Lestari", await(staff.getsChat(KEY)).get(0).getFull_name());
        // The new member's details and photo(); "Cook" is the value the search below matches.
        await(staff.add(KEY, "Tono", "tono@evvemex.id", "081200000001", "Jl. A", "1", "1", "0", "0", "0", "1",
                "staff", "month", "Cook", photo()));
        // Searching "cook" finds only the newly added member.
        assertEquals(Arrays.asList("Tono"), all(await(staff.search(KEY, "cook")), Staff::getFull_name));
        // Updates record 7 with a new name only; empty strings and a null photo are sent for the
        // other arguments.
        await(staff.update(KEY, "7", "Tono Sugiarto", "", "", "", "", "", "", "", "", "", "", "", "", null));
        assertTrue(all(await(staff.gets(KEY)), Staff::getFull_name).contains("Tono Sugiarto"));
        // Deleting by the phone given at add brings the list back to five.
        await(staff.delete(KEY, "081200000001"));
        assertEquals(5, await(staff.gets(KEY)).size());
    }

    @Test
    public void userLoginPresenceLogoutTokenForgot() throws Exception {
        UserRestModel users = new UserRestModel(app);
        StoreRestModel store = new StoreRestModel(app);
        // A wrong password answers with an empty list, not an error.
        assertTrue(await(users.login(RUDI, "wrong")).isEmpty());
        String key = await(users.login(RUDI, "staff456")).get(0).getKey();
        assertEquals("Rudi Hartono", await(users.getProfile(key)).get(0).getFull_name());
        // The store's absen value reads "1" before presence and "0" after it.
        assertEquals("1", await(store.getStore(key)).get(0).getAbsen());
        await(users.presence(key, "-6.26", "106.81", "false", photo()));
        assertEquals("0", await(store.getStore(key)).get(0).getAbsen());
        // An empty RequestLogout is sent to both deviceToken and logout.
        RequestLogout where = new RequestLogout();
        assertEquals("success", await(users.deviceToken(key, where, "tok")).getStatus());
        // The first logout answers "finish" and the second "logout", so the server keeps logout
        // state between calls.
        assertEquals("finish", await(users.logout(key, where)).getStatus());
        assertEquals("logout", await(users.logout(key, where)).getStatus());
        assertEquals("success", await(users.forgot("rudi@evvemex.id", RUDI)).getStatus());
        // A phone that does not match that email fails with a RestException holding 404.
        assertEquals(404, ((RestException) run(users.forgot("rudi@evvemex.id", DEWI)).errors().get(0)).getErrorCode());
    }

    @Test
    public void chatSendThenDetail() throws Exception {
        ChatRestModel chat = new ChatRestModel(app);
        await(chat.send(KEY, "See you at 7", DEWI));
        DetailChat talk = await(chat.getChat(KEY, DEWI));
        // The detail's info carries the contact's name and the message just sent.
        assertEquals("Dewi Lestari: See you at 7", talk.getInfo().getName() + ": " + talk.getInfo().getDetail());
        // Statuses of the thread's four messages, in the order the server lists them.
        assertEquals(Arrays.asList("1", "0", "1", "1"), all(talk.getData(), d -> d.getStatus()));
    }
}
