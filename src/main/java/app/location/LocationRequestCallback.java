package app.location;

import android.os.Handler;
import android.os.Looper;

import b.e.b.b.d.k.h.m0;
import b.e.b.b.d.k.h.n0;
import b.e.b.b.d.k.h.x0;
import b.e.b.b.h.w;
import b.e.b.b.h.x;

import com.google.android.gms.location.LocationRequest;

/**
 * On success, registers the fetcher's callback for location updates with the given request.
 */
public final class LocationRequestCallback<TResult> implements b.e.b.b.m.e_2 {
    public final UrlFetchTextAction owner;
    public final LocationRequest request;
    @Override
    public void c(Object result) {
        LocationFetcher fetcher = owner.controller.owner;
        b.e.b.b.h.a client = fetcher.client;
        // With no client, success registers nothing.
        if (client != null) {
            LocationRequest request = this.request;
            b.e.b.b.h.b_2 callback = fetcher.callback;
            // Updates are delivered on this thread's looper, so the calling thread must have one.
            Looper looper = Looper.myLooper();
            b.e.b.b.g.f.t requestInternal = new b.e.b.b.g.f.t(request, b.e.b.b.g.f.t.k, null, false, false, false, null);
            if (looper == null) {
                // Fails fast on a thread without a looper, since no handler could be made for it.
                b.e.b.b.c.a.p(Looper.myLooper() != null,
                        "Can't create handler inside thread that has not called Looper.prepare()");
                looper = Looper.myLooper();
            }
            String simpleName = b.e.b.b.h.b_2.class.getSimpleName();
            b.e.b.b.c.a.n(callback, "Listener must not be null");
            b.e.b.b.c.a.n(looper, "Looper must not be null");
            b.e.b.b.c.a.n(simpleName, "Listener type must not be null");
            // The holder binds callback and looper, so the same holder must back registration and
            // unregistration.
            b.e.b.b.d.k.h.k_2 listenerHolder = new b.e.b.b.d.k.h.k_2<>(looper, callback, simpleName);
            b.e.b.b.d.k.h.n_2 registerMethod = new w(listenerHolder, requestInternal, listenerHolder);
            // Unregistration is keyed by the holder's listener key, letting the fetcher later
            // remove this callback.
            b.e.b.b.d.k.h.p unregisterMethod = new x(client, listenerHolder.c);
            b.e.b.b.c.a.n(registerMethod.a.c, "Listener has already been released.");
            b.e.b.b.c.a.n(unregisterMethod.a, "Listener has already been released.");
            // Registration and unregistration built from different holders would leave the
            // callback impossible to remove.
            b.e.b.b.c.a.e(b.e.b.b.c.a.G(registerMethod.a.c, unregisterMethod.a),
                    "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
            b.e.b.b.d.k.h.g_2 apiManager = client.j;
            b.e.b.b.d.k.i_2 defaultRegistration = b.e.b.b.d.k.i_2.d;
            b.e.b.b.m.g_2<Void> taskSource = new b.e.b.b.m.g_2<>();
            apiManager.g(taskSource, registerMethod.d, client);
            x0 registration = new x0(new n0(registerMethod, unregisterMethod, defaultRegistration), taskSource);
            Handler handler = apiManager.n;
            // The registration is posted to the API manager's handler as message 8, so it runs
            // asynchronously, not inside this call.
            handler.sendMessage(handler.obtainMessage(8, new m0(registration, apiManager.i.get(), client)));
        }
    }
    public LocationRequestCallback(UrlFetchTextAction owner, LocationRequest request) {
        super();
        this.owner = owner;
        this.request = request;
    }
}
