/*
 * Tests the main screen's post feed and a post's comments against the test server. openFeed syncs
 * student 101, builds MainActivity, waits until the adapter has rows, then idles so the visible
 * rows are bound. dataFile swaps in a copy of the data with an empty posts array for the one test
 * that needs it, chosen by the running test's name. Rows are read through
 * findViewHolderForAdapterPosition, which finds only laid-out rows. So the tests scroll and idle
 * before they read a row that is off screen.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

import br.com.cyrivel.alunoonlineapp.activitys.ComentariosPostActivity;
import br.com.cyrivel.alunoonlineapp.activitys.MainActivity;

/** The feed on the main screen (pages of 10, refresh, empty feed) and a post's comments. */
public class FeedTest extends AppTestBase {

    /**
     * Supplies the running test's method name to dataFile.
     */
    @Rule
    public TestName name = new TestName();

    @Override
    protected Path dataFile() {
        // The name must match the test method exactly; every other test gets the unchanged data.
        if (!name.getMethodName().equals("emptyFeedShowsTheNoPostsImage"))
            return super.dataFile();
        return editedData(root -> root.add("posts", new JsonArray()));
    }

    static void idle() throws InterruptedException {
        // Runs the main-looper tasks due in the next 100 ms of virtual time, then sleeps 20 ms of
        // real time so background threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static String text(RecyclerView rv, int position, int id) {
        // Throws NullPointerException if the row at that position is not laid out.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private MainActivity openFeed() throws InterruptedException {
        syncAs("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.home_rcv_posts);
        // Rows arrive from a background load, so this polls for them before idling binds them.
        waitUntil(() -> feed.getAdapter().getItemCount() > 0);
        idle();
        return main;
    }

    @Test
    public void feedShowsPagesOfTenAndRefreshes() throws Exception {
        MainActivity main = openFeed();
        RecyclerView rv = main.findViewById(R.id.home_rcv_posts);

        // data_hora must hold a date and a time separated by one space, and the header shows both
        // parts.
        String[] dataHora = prefs.getString("data_hora", "").split(" ");
        assertEquals("Última sincronização dia " + dataHora[0] + " às " + dataHora[1],
                ((TextView) main.findViewById(R.id.home_ttv_sincronizacao)).getText().toString());

        // Newest first: post 12 (today 07:00, an image, 1 like, 2 comments), then post 11 (no image).
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("Bruno Lima", text(rv, 0, R.id.infpost_ttv_professor));
        assertTrue(text(rv, 0, R.id.infpost_ttv_dataPostagem).matches("\\d\\d/\\d\\d/\\d{4} às 07:00"));
        assertEquals("WOD de hoje já está no aplicativo. Bom treino!", text(rv, 0, R.id.infpost_ttv_texto));
        assertEquals("1 curtida(s)", text(rv, 0, R.id.infpost_ttv_curtidas));
        assertEquals("2 comentário(s)", text(rv, 0, R.id.infpost_ttv_comentarios));
        ImageView imagem = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.infpost_img_post);
        assertEquals(View.VISIBLE, imagem.getVisibility());
        // The image loads asynchronously; its view is made visible before the drawable arrives.
        waitUntil(() -> imagem.getDrawable() != null);
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.infpost_img_post).getVisibility());

        // A fling to the bottom asks for the page after post 3: posts 2 and 1.
        rv.fling(0, 20000);
        // 10 posts from the first page plus 2 from the next make 12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Row 11 is bound only after scrolling to it and idling.
        rv.scrollToPosition(11);
        idle();
        assertEquals("Bem-vindos ao novo feed da academia!", text(rv, 11, R.id.infpost_ttv_texto));

        // Pull to refresh (the spinner, then the listener the gesture ends in): the first page again.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        // Refreshing is set first, so the wait below sees it go false only once the refresh has
        // completed.
        swipe.setRefreshing(true);
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field of that
        // name; the listener is called directly instead of simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        idle();
        // The refresh replaces the 12 rows with the first page's 10.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        idle();
        assertEquals("WOD de hoje já está no aplicativo. Bom treino!", text(rv, 0, R.id.infpost_ttv_texto));
        assertNoRequestThreadLoops();
    }

    @Test
    public void emptyFeedShowsTheNoPostsImage() throws Exception {
        syncAs("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View semPosts = main.findViewById(R.id.home_img_principal);
        // With no posts, the placeholder image becomes visible and no rows appear.
        waitUntil(() -> semPosts.getVisibility() == View.VISIBLE);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.aguarde).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.home_rcv_posts)).getAdapter().getItemCount());
    }

    @Test
    public void commentsOpenWithTheirAuthors() throws Exception {
        MainActivity main = openFeed();
        RecyclerView feed = main.findViewById(R.id.home_rcv_posts);

        // Post 9 (fourth row): Maria's comment and one the moderator removed, from Pedro.
        feed.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.infpost_ttv_comentarios).performClick();
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent below.
        Intent comentarios = shadowOf(main).getNextStartedActivity();
        assertEquals(ComentariosPostActivity.class.getName(), comentarios.getComponent().getClassName());

        ComentariosPostActivity activity = Robolectric.buildActivity(ComentariosPostActivity.class, comentarios).setup().get();
        ListView list = activity.findViewById(R.id.coment_lst_comentarios);
        // Both comments are listed, including the removed one.
        assertEquals(2, list.getChildCount());
        View maria = list.getChildAt(0);
        View pedro = list.getChildAt(1);
        assertEquals("Maria Souza", ((TextView) maria.findViewById(R.id.infcoment_ttv_aluno)).getText().toString());
        assertEquals("Foi incrível!", ((TextView) maria.findViewById(R.id.infcoment_ttv_comentario)).getText().toString());
        assertEquals("Pedro Alves", ((TextView) pedro.findViewById(R.id.infcoment_ttv_aluno)).getText().toString());
        TextView removido = pedro.findViewById(R.id.infcoment_ttv_comentario);
        // The removed comment is drawn in the failure color.
        assertEquals(ContextCompat.getColor(activity, R.color.sincronizao_falha), removido.getCurrentTextColor());

        // Maria's avatar comes from the server; Pedro has none there and keeps the default.
        Drawable.ConstantState semFoto = ContextCompat.getDrawable(activity, R.drawable.sem_foto).getConstantState();
        ImageView avatar = maria.findViewById(R.id.infcoment_img_quemComentou);
        // Drawables from one resource share a ConstantState, so a different one means the server's
        // image has replaced the default.
        waitUntil(() -> avatar.getDrawable().getConstantState() != semFoto);
        assertSame(semFoto, ((ImageView) pedro.findViewById(R.id.infcoment_img_quemComentou)).getDrawable().getConstantState());
    }
}
