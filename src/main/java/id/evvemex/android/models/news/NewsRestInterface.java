/*
 * Declares a GET of news/list.php that passes key as a query parameter and yields a list of News.
 */
package id.evvemex.android.models.news;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsRestInterface {

    @GET("news/list.php")
    Observable<List<News>> getNews(@Query("key") String key);
}
