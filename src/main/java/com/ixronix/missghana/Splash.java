/*
 * Shows a splash screen with three stars that light up one by one and then clear, then moves on to
 * MainActivity. onCreate reads a stored flag through CheckLoginState: if it is true, MainActivity
 * opens at once; otherwise a background thread ticks once a second and posts each tick to the main
 * thread. There the stars advance, and the eighth tick opens MainActivity and saves the flag as
 * true. onPause finishes the splash, and each posted tick checks isFinishing, so ticks arriving
 * after that do nothing.
 */
package com.ixronix.missghana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ixronix.missghana.utils.CheckLoginState;

public class Splash extends AppCompatActivity {
    // variable to track event time
    private int progressStatus = 0 ;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there, where
     * views may be changed.
     */
    private Handler handler = new Handler();
    View star1,star2,star3;
    /**
     * Star phase from 0 to 3; it is only read and changed inside the posted runnables, on the main
     * thread.
     */
    int counter = 0;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        star1 = findViewById(R.id.star);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);

        CheckLoginState ll = new CheckLoginState();
       // Whether or not this opens MainActivity right away, the finish in onPause closes the
       // splash once the next screen covers it.
       boolean val =  ll.getUserFirstTime(getApplicationContext());

       if (val){
           Intent intent = new Intent(getApplicationContext(), MainActivity.class);
           startActivity(intent);
       }else {
           showHorizontalProgress();
       }

    }


    // extra progress bar
    public void showHorizontalProgress()
    {
        // Start the lengthy operation in a background thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop runs nine times: progressStatus is 0 to 8 at the check, so status takes
                // the values 1 to 9, about one second apart.
                while (progressStatus <= 8) {
                    // update the progress status
                    progressStatus += 1;
                    // The main thread may run this step late, after the count has moved on.
                    final int status = progressStatus;
                    // try to sleep the thread for 1000 milliseconds
                    try{
                        // The sleep comes before the post, so the first star appears about one
                        // second after the screen opens.
                        Thread.sleep(1000);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A splash the user has left (finished in onPause) opens nothing.
                            if (isFinishing()) {
                                return;
                            }
                            Log.d("Star",""+status);
                            //star animation
                            if (counter == 0){
                               star1.setVisibility(View.VISIBLE);
                               counter += 1;
                            }
                            else if (counter == 1){
                                star2.setVisibility(View.VISIBLE);
                                counter += 1;
                            }
                            else if (counter == 2){
                                star3.setVisibility(View.VISIBLE);
                                counter += 1;
                            }
                            else if (counter == 3){
                                star1.setVisibility(View.INVISIBLE);
                                star2.setVisibility(View.INVISIBLE);
                                star3.setVisibility(View.INVISIBLE);
                                counter = 0;
                            }

                            // Tick 8, about eight seconds in, opens MainActivity; tick 9 matches
                            // no case here and only moves the stars on, unless the splash is
                            // finishing by then.
                            if (status == 8) {
                                // trigger the next activity

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);

                                CheckLoginState lls = new CheckLoginState();

                                // The flag is saved only after MainActivity has been started, so
                                // leaving the splash before tick 8 saves nothing.
                                lls.saveUserFirstTime(true,getApplicationContext());
                            }
                        }
                    });
                }
            }
        }).start();
    }


    //close splash after the user starts the app
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means any move away from the splash, not only the switch to
        // MainActivity, ends it for good.
        finish();
    }


}
