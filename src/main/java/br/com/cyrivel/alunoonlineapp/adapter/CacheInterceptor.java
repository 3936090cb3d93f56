package br.com.cyrivel.alunoonlineapp.adapter;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor de rede do ComentariosPostAdapter: marca as respostas com um Cache-Control max-age
 * para que o cache HTTP de 10 MB sirva as fotos dos alunos sem ir ao servidor de novo.
 */
public class CacheInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(1, TimeUnit.DAYS)
                .build();

        // header replaces any existing values for that name, unlike addHeader, so the server's own
        // Cache-Control is dropped.
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString())
                .build();
    }
}
