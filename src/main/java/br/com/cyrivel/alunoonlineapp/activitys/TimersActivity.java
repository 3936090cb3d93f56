/*
 * Offers timer options and opens the matching screen for the tapped view, choosing by the view's
 * numeric tag.
 */
package br.com.cyrivel.alunoonlineapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.cyrivel.alunoonlineapp.R;

public class TimersActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timers);

    }

    public void vaiParaConfigTimers(View v) {
        Intent i;
        // The tag must be a numeric string, otherwise Integer.parseInt throws
        // NumberFormatException.
        int tag = Integer.parseInt(v.getTag().toString());

        // Tag 0 opens ExecutaTimersActivity with tag "0", tags 1 to 3 open ConfigTimersActivity
        // with the same tag text, and any other number does nothing.
        switch (tag) {
            case 0:
                i = new Intent(TimersActivity.this, ExecutaTimersActivity.class);
                i.putExtra("tag", "0");
                startActivity(i);
                break;

            case 1:
            case 2:
            case 3:
                i = new Intent(TimersActivity.this, ConfigTimersActivity.class);
                i.putExtra("tag", v.getTag().toString());//passa o número da tag
                startActivity(i);
                break;

        }
    }
}
