/*
 * Shows a novel one chapter at a time to VIP users and sends everyone else to GetMoneyOne.
 * onCreate does all the work: it reads display preferences through spUitls, picks the starting
 * chapter, wires the buttons, seek bar, chapter list and text taps, loads the first chapter on a
 * background thread, and starts a timer for auto scrolling. Each chapter change follows the same
 * steps: hide the reader, show the loading views, fetch the text with getItemByPosition on a new
 * thread, then show it on the UI thread and record the index with changeReadPosition. The position
 * field and the panel flags are shared by all of these paths, including the timer thread.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.Reader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters.Text_Adapter;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class Reader extends AppCompatActivity {
    /**
     * Scroll container around the chapter text; the auto-scroll timer reads and moves its scroll
     * offset, and its scroll listener drives the progress label in the bar.
     */
    ScrollView find3;
    /**
     * Application object cast in onCreate; supplies the VIP flag, run mode, chapter names and
     * count, chapter text by index, and the stores for the read position and error reports.
     */
    GetData getData;
    /**
     * Chapter names used only by the seek bar listener to label the index while dragging; the
     * other paths read the names from getData directly.
     */
    ArrayList<String> novelNames_;
    /**
     * True while the bottom sheet of controls is shown; the text tap toggles it, and starting auto
     * page, every chapter load and seek release set it back to false.
     */
    Boolean isOut = false;
    /**
     * True while the chapter list is shown; only the list button sets it, and the rebound back
     * handlers, chapter loads and seek release clear it.
     */
    Boolean isRecyclerOut = false;
    /**
     * True while the jump box with the seek bar is shown; the fast jump button toggles it, and
     * text taps and chapter loads clear it.
     */
    Boolean isJumpOut = false;
    /**
     * True while the light eye-protect colors are applied; false means the black background with
     * white text set by the button's other branch.
     */
    Boolean isEyeProtectBoolean = false;
    /**
     * Index of the chapter being shown, from 0 to getItemSize() - 1. It is written on the UI
     * thread by the buttons, list and seek bar and on the timer thread by auto paging, and the
     * fetch threads read it after they start, so it must hold the target index before a fetch
     * thread is started.
     */
    int position = 0;
    /**
     * Created in onCreate; stays null for non-VIP users or when setup throws before it is created,
     * which is why each cancel checks for null.
     */
    Timer timer;
    /**
     * Gates the timer task: while false every tick does nothing. The auto page button toggles it,
     * touching or tapping the text clears it, and reaching the bottom clears it until the next
     * chapter has loaded.
     */
    Boolean isAutoDown = false;
    /**
     * Timer period in milliseconds between one-pixel scroll steps, so a smaller value scrolls
     * faster; 12 matches the "2" default of the Speed preference.
     */
    int autoSpeed = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData = (GetData) getApplication();
        // Only VIP users get the reader; the else branch at the end finishes and opens GetMoneyOne
        // without building any of this.
        if (getData.getIsVIP()) {
            spUitls sputils = new spUitls();
            // The "ShapeType" preference picks one of two layouts; the same id lookups run against
            // either, so both layouts need every id used below.
            String shapeType = (String) sputils.getValue(Reader.this, "ShapeType", "SQU");
            if (Objects.equals(shapeType, "SQU")) {
                setContentView(R.layout.f__reader);
            } else {
                setContentView(R.layout.y__reader);
            }
            // All setup runs inside one try, so an exception anywhere while building the screen
            // ends at the catch at the bottom, leaving the screen only partly wired.
            try {
                // Replaces the action bar content with all_bar_view; its text view doubles as the
                // reading progress label and its button as back.
                Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.all_bar_view);
                TextView AllBarTextview = findViewById(R.id.AllBarTextview);
                AllBarTextview.setText("进度0%");
                Button AllBarBack = findViewById(R.id.AllBarBack);
                // Back cancels the auto-scroll timer before finishing, so no further tick moves
                // the closing screen; onDestroy cancels it as well.
                AllBarBack.setOnClickListener(view -> {
                    if (timer != null) {
                        timer.cancel();
                    }
                    finish();
                });
                // Tapping anywhere on the custom bar acts like the back button until the chapter
                // list rebinds it.
                Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(view -> {
                    if (timer != null) {
                        timer.cancel();
                    }
                    finish();
                });
                novelNames_ = getData.getAllItemName();
                CircularProgressBar loadingprogressBar = findViewById(R.id.loadingprogressBar);
                TextView loadingText = findViewById(R.id.hide);
                TextView textView = findViewById(R.id.novelword);
                Button lastwordbutton = findViewById(R.id.lastwordbutton);
                Button nextwordbutton = findViewById(R.id.nextwordbutton);
                Button auto_page = findViewById(R.id.auto_page);
                Button showitembutton = findViewById(R.id.showitembutton);
                LinearLayout bottomsheet = findViewById(R.id.bottomsheet);
                RecyclerView showitemsrecyclerview = findViewById(R.id.showitemsrecyclerview);
                RelativeLayout jumpbox = findViewById(R.id.jumpbox);
                Button fastjump = findViewById(R.id.fastjump);
                SeekBar jumpseekBar = findViewById(R.id.jumpseekBar);
                TextView jumptextview = findViewById(R.id.jumptextview);
                // A Font value of "0", or anything other than "1" and "2", leaves the layout's own
                // typeface.
                String font = (String) sputils.getValue(Reader.this, "Font", "0");

                switch (font) {
                    case "1":
                        textView.setTypeface(Typeface.create(ResourcesCompat.getFont(Reader.this, R.font.kai_ti), Typeface.NORMAL));
                        break;
                    case "2":
                        textView.setTypeface(Typeface.create(ResourcesCompat.getFont(Reader.this, R.font.zhong_song), Typeface.NORMAL));
                        break;
                }

                // Maps the Speed preference to the timer period: "0" gives 5 ms per pixel, about
                // 200 px per second, and "4" gives 19 ms, about 53 px per second. An unknown value
                // keeps 12. It is read once here, so a changed setting applies the next time the
                // screen opens.
                String autospeed = (String) sputils.getValue(Reader.this, "Speed", "2");

                switch (autospeed) {
                    case "0":
                        autoSpeed = 5;
                        break;
                    case "1":
                        autoSpeed = 8;
                        break;
                    case "2":
                        autoSpeed = 12;
                        break;
                    case "3":
                        autoSpeed = 15;
                        break;
                    case "4":
                        autoSpeed = 19;
                        break;
                }

                // Any finger down on the text stops auto scrolling; returning false leaves the
                // event unconsumed so the click listener set below still fires.
                textView.setOnTouchListener((view, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        isAutoDown = false;
                    }
                    return false;
                });

                // Run mode 0 takes the start chapter from the "position" string extra of the
                // launching intent, and a missing or non-numeric extra throws into the outer
                // catch. Other modes resume from the saved read position.
                if (getData.getRunMode() == 0) {
                    Intent intent = getIntent();
                    position = Integer.parseInt(intent.getStringExtra("position"));
                } else {
                    position = getData.getReadPosition();
                }
                find3 = findViewById(R.id.find3);
                // Everything but the loading views starts hidden; the first fetch thread below
                // reveals the text and buttons once the chapter arrives.
                bottomsheet.setVisibility(View.GONE);
                jumpbox.setVisibility(View.GONE);
                showitemsrecyclerview.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                lastwordbutton.setVisibility(View.GONE);
                nextwordbutton.setVisibility(View.GONE);
                // An index past the end of the name list throws here into the outer catch, before
                // any chapter is fetched.
                jumptextview.setText(getData.getAllItemName().get(position));
                // FontSize is stored in hundredths on top of 10 sp: the default "500" gives 500 /
                // 100 + 10 = 15 sp, and "1000" gives 20 sp.
                String fontsize = String.valueOf(sputils.getValue(Reader.this, "FontSize", "500"));
                textView.setTextSize(Integer.parseInt(fontsize) / 100.0F + 10.0F);
                // A SeekBar clamps progress to its current max, 100 before setMax, so progress is
                // set again after setMax. Example: position 150 of 300 chapters is clamped to 100,
                // the max becomes 299, and the second call sets 150.
                jumpseekBar.setProgress(position);
                jumpseekBar.setMax(getData.getItemSize() - 1);
                jumpseekBar.setProgress(position);
                Button setEyeProtect = findViewById(R.id.eyeprotect);
                // Starting auto page also closes the bottom sheet so it no longer covers the
                // scrolling text; a second press only stops scrolling.
                auto_page.setOnClickListener(view -> {
                    if (!isAutoDown) {
                        isAutoDown = true;
                        bottomsheet.setVisibility(View.GONE);
                        isOut = false;
                    } else {
                        isAutoDown = false;
                    }
                });
                // Created here but scheduled only at the end of setup, after the scroll view and
                // chapter views are bound.
                timer = new Timer();
                SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        try {
                            position = i;
                            jumptextview.setText(novelNames_.get(position));
                        } catch (Exception e) {
                            try {
                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "进度调节部分,onProgressChange重写方法中");
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        bottomsheet.setVisibility(View.GONE);
                        isOut = false;
                        jumpbox.setVisibility(View.GONE);
                        isJumpOut = false;
                        showitemsrecyclerview.setVisibility(View.GONE);
                        isRecyclerOut = false;
                        textView.setVisibility(View.GONE);
                        lastwordbutton.setVisibility(View.GONE);
                        nextwordbutton.setVisibility(View.GONE);
                        loadingprogressBar.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        new Thread(() -> {
                            try {
                                String item = getData.getItemByPosition(position);
                                // On this path the read position is saved on the fetch thread
                                // before the UI update, while the other paths save it inside the
                                // UI runnable after the text is set.
                                getData.changeReadPosition(String.valueOf(position));
                                runOnUiThread(() -> {
                                    loadingprogressBar.setVisibility(View.GONE);
                                    jumpbox.setVisibility(View.GONE);
                                    isJumpOut = false;
                                    loadingText.setVisibility(View.GONE);
                                    showitemsrecyclerview.setVisibility(View.GONE);
                                    isRecyclerOut = false;
                                    bottomsheet.setVisibility(View.GONE);
                                    isOut = false;
                                    textView.setVisibility(View.VISIBLE);
                                    lastwordbutton.setVisibility(View.VISIBLE);
                                    jumpseekBar.setProgress(position);
                                    jumptextview.setText(getData.getAllItemName().get(position));
                                    nextwordbutton.setVisibility(View.VISIBLE);
                                    textView.setText(item);
                                    AllBarTextview.setText("进度0%");
                                });
                            } catch (IOException e) {
                                // An I/O failure is recorded with saveError and reported by toast;
                                // the loading views stay shown and the text stays hidden until
                                // another chapter loads.
                                try {
                                    getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "快速跳转部分,在getPositionInSeekBar线程中");
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                                runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                            } catch (SQLException | ClassNotFoundException throwables) {
                                // SQL and class-loading failures from saving the read position
                                // only print a stack trace, with no toast, and the loaded text is
                                // never shown.
                                throwables.printStackTrace();
                            }
                        }).start();
                    }
                };
                jumpseekBar.setOnSeekBarChangeListener(seekBarChangeListener);
                // Toggles between a light background with black text, with the color taken from
                // "eyeColor" (white, yellow or green, default yellow), and a black background with
                // white text. An unknown color keeps the current background but still switches the
                // text to black.
                setEyeProtect.setOnClickListener(view -> {
                    if (!isEyeProtectBoolean) {
                        String eyeColor = (String) sputils.getValue(Reader.this, "eyeColor", "YELLOW");
                        switch (eyeColor) {
                            case "WHITE":
                                textView.setBackgroundColor(Color.argb(255, 234, 234, 234));
                                break;
                            case "YELLOW":
                                textView.setBackgroundColor(Color.argb(255, 241, 229, 201));
                                break;
                            case "GREEN":
                                textView.setBackgroundColor(Color.argb(255, 195, 232, 165));
                                break;
                        }
                        textView.setTextColor(Color.BLACK);
                        isEyeProtectBoolean = true;
                    } else {
                        textView.setBackgroundColor(Color.BLACK);
                        textView.setTextColor(Color.WHITE);
                        isEyeProtectBoolean = false;
                    }
                });
                fastjump.setOnClickListener(view -> {
                    // The seek bar and its label are synced to the current chapter before the jump
                    // box opens, so dragging starts from the chapter being read.
                    jumpseekBar.setProgress(position);
                    jumptextview.setText(getData.getAllItemName().get(position));
                    if (!isJumpOut) {
                        jumpbox.setVisibility(View.VISIBLE);
                        isJumpOut = true;
                    } else {
                        jumpbox.setVisibility(View.GONE);
                        isJumpOut = false;
                    }
                });
                // Only opens the list; a press while it is open does nothing. The back button and
                // the bar are rebound so that their next press closes the list instead of leaving,
                // and the title shows the chapter-selection text until the next chapter load
                // resets it.
                showitembutton.setOnClickListener(view -> {
                    if (!isRecyclerOut) {
                        showitemsrecyclerview.setVisibility(View.VISIBLE);
                        isRecyclerOut = true;
                        AllBarTextview.setText("章节选择");
                        AllBarBack.setOnClickListener(view1 -> {
                            showitemsrecyclerview.setVisibility(View.GONE);
                            isRecyclerOut = false;
                            // Once used, this handler rebinds back to a plain finish; the bar's
                            // own listener is rebound only when the bar itself is pressed, and the
                            // timer is left for onDestroy to cancel.
                            AllBarBack.setOnClickListener(v -> finish());
                        });
                        Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(view12 -> {
                            showitemsrecyclerview.setVisibility(View.GONE);
                            isRecyclerOut = false;
                            Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(v -> finish());
                        });
                    }
                });
                // The list shows getData's chapter names; clicking row i loads chapter i like a
                // seek release does, except that the read position is saved after the text is set.
                Text_Adapter adapter = new Text_Adapter(Reader.this, getData.getAllItemName());
                adapter.setClickListener((view, i) -> {
                    position = i;
                    showitemsrecyclerview.setVisibility(View.GONE);
                    jumpbox.setVisibility(View.GONE);
                    isJumpOut = false;
                    isRecyclerOut = false;
                    bottomsheet.setVisibility(View.GONE);
                    isOut = false;
                    textView.setVisibility(View.GONE);
                    lastwordbutton.setVisibility(View.GONE);
                    nextwordbutton.setVisibility(View.GONE);
                    loadingprogressBar.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    new Thread(() -> {
                        try {
                            String item = getData.getItemByPosition(position);
                            runOnUiThread(() -> {
                                loadingprogressBar.setVisibility(View.GONE);
                                jumpbox.setVisibility(View.GONE);
                                isJumpOut = false;
                                loadingText.setVisibility(View.GONE);
                                showitemsrecyclerview.setVisibility(View.GONE);
                                isRecyclerOut = false;
                                bottomsheet.setVisibility(View.GONE);
                                isOut = false;
                                textView.setVisibility(View.VISIBLE);
                                lastwordbutton.setVisibility(View.VISIBLE);
                                jumpseekBar.setProgress(position);
                                jumptextview.setText(getData.getAllItemName().get(position));
                                nextwordbutton.setVisibility(View.VISIBLE);
                                textView.setText(item);
                                AllBarTextview.setText("进度0%");
                                try {
                                    // A failure to save the read position only prints a trace; the
                                    // chapter stays on screen.
                                    getData.changeReadPosition(String.valueOf(position));
                                } catch (IOException | ClassNotFoundException | SQLException e) {
                                    e.printStackTrace();
                                }
                            });
                        } catch (IOException e) {
                            try {
                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "章节选择部分,在getPosition线程中");
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                        }
                    }).start();
                });
                // The adapter and a vertical LinearLayoutManager are attached only after the click
                // listener is set on the adapter.
                showitemsrecyclerview.setAdapter(adapter);
                showitemsrecyclerview.setLayoutManager(new LinearLayoutManager(Reader.this));
                // A tap on the text stops auto scrolling, syncs the seek bar, closes the jump box
                // and toggles the bottom sheet; this is the only place the sheet is opened.
                View.OnClickListener onClickListener = view -> {
                    isAutoDown = false;
                    jumpseekBar.setProgress(position);
                    jumptextview.setText(getData.getAllItemName().get(position));
                    jumpbox.setVisibility(View.GONE);
                    isJumpOut = false;
                    if (!isOut) {
                        bottomsheet.setVisibility(View.VISIBLE);
                        isOut = true;
                    } else {
                        bottomsheet.setVisibility(View.GONE);
                        isOut = false;
                    }
                };
                textView.setOnClickListener(onClickListener);
                // The first chapter load runs off the UI thread. The previous and next listeners
                // are attached only after the first fetch returns, and until then those buttons
                // stay hidden.
                new Thread(() -> {
                    if (getData.getRunMode() == 0) {
                        // In mode 0 the fetch needs a network connection; offline, only a toast is
                        // shown and the loading views stay up.
                        if (getData.isNetworkConnected(Reader.this)) {
                            try {
                                String item = getData.getItemByPosition(position);
                                runOnUiThread(() -> {
                                    loadingprogressBar.setVisibility(View.GONE);
                                    loadingText.setVisibility(View.GONE);
                                    jumpseekBar.setProgress(position);
                                    jumptextview.setText(getData.getAllItemName().get(position));
                                    textView.setText(item);
                                    textView.setVisibility(View.VISIBLE);
                                    find3.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                                        // Progress percent = (scrollY + 300) / text height × 100.
                                        // Example: scrollY 700 with a 2000 px text gives 1000 /
                                        // 2000 × 100 = 50%. Values above 100 are skipped, so the
                                        // label keeps its last value of 100 or less. The timer
                                        // scrolls from its own thread, so the label is set on the
                                        // UI thread.
                                        int progressPercent = (int) (((float) i1 + 300) / textView.getHeight() * 100);
                                        if (progressPercent <= 100) {
                                            runOnUiThread(() -> AllBarTextview.setText("进度" + progressPercent + "%"));
                                        }
                                    });
                                    lastwordbutton.setVisibility(View.VISIBLE);
                                    nextwordbutton.setVisibility(View.VISIBLE);
                                });
                                // Previous lowers position first, then fetches on a new thread; at
                                // index 0 it only shows a first-chapter toast. runOnUiThread runs
                                // its runnable at once here because click listeners already run on
                                // the UI thread.
                                lastwordbutton.setOnClickListener(view -> {
                                    if (position != 0) {
                                        position--;
                                        runOnUiThread(() -> {
                                            bottomsheet.setVisibility(View.GONE);
                                            isOut = false;
                                            jumpbox.setVisibility(View.GONE);
                                            isJumpOut = false;
                                            textView.setVisibility(View.GONE);
                                            lastwordbutton.setVisibility(View.GONE);
                                            nextwordbutton.setVisibility(View.GONE);
                                            loadingprogressBar.setVisibility(View.VISIBLE);
                                            loadingText.setVisibility(View.VISIBLE);
                                        });
                                        new Thread(() -> {
                                            try {
                                                String item1 = getData.getItemByPosition(position);
                                                runOnUiThread(() -> {
                                                    loadingprogressBar.setVisibility(View.GONE);
                                                    loadingText.setVisibility(View.GONE);
                                                    jumpseekBar.setProgress(position);
                                                    jumptextview.setText(getData.getAllItemName().get(position));
                                                    textView.setVisibility(View.VISIBLE);
                                                    lastwordbutton.setVisibility(View.VISIBLE);
                                                    nextwordbutton.setVisibility(View.VISIBLE);
                                                    textView.setText(item1);
                                                    try {
                                                        getData.changeReadPosition(String.valueOf(position));
                                                    } catch (IOException | ClassNotFoundException | SQLException e) {
                                                        e.printStackTrace();
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                try {
                                                    getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "上一章部分,在getLast线程中");
                                                } catch (IOException ioException) {
                                                    ioException.printStackTrace();
                                                }
                                                runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                            }
                                        }).start();
                                    } else {
                                        runOnUiThread(() -> Toast.makeText(Reader.this, "第一章", Toast.LENGTH_SHORT).show());
                                    }
                                });
                                nextwordbutton.setOnClickListener(view -> {
                                    // Next is bounded by the last index, getItemSize() - 1: with
                                    // 40 chapters it advances up to position 39 and then only
                                    // shows a last-chapter toast.
                                    if (position != getData.getItemSize() - 1) {
                                        position++;
                                        runOnUiThread(() -> {
                                            bottomsheet.setVisibility(View.GONE);
                                            isOut = false;
                                            jumpbox.setVisibility(View.GONE);
                                            isJumpOut = false;
                                            textView.setVisibility(View.GONE);
                                            lastwordbutton.setVisibility(View.GONE);
                                            nextwordbutton.setVisibility(View.GONE);
                                            loadingprogressBar.setVisibility(View.VISIBLE);
                                            loadingText.setVisibility(View.VISIBLE);
                                        });
                                        new Thread(() -> {
                                            try {
                                                String item1 = getData.getItemByPosition(position);
                                                runOnUiThread(() -> {
                                                    loadingprogressBar.setVisibility(View.GONE);
                                                    loadingText.setVisibility(View.GONE);
                                                    jumpseekBar.setProgress(position);
                                                    jumptextview.setText(getData.getAllItemName().get(position));
                                                    textView.setVisibility(View.VISIBLE);
                                                    lastwordbutton.setVisibility(View.VISIBLE);
                                                    nextwordbutton.setVisibility(View.VISIBLE);
                                                    textView.setText(item1);
                                                    try {
                                                        getData.changeReadPosition(String.valueOf(position));
                                                    } catch (IOException | ClassNotFoundException | SQLException e) {
                                                        e.printStackTrace();
                                                    }
                                                });
                                            } catch (IOException e) {
                                                try {
                                                    getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "下一章部分,在getNext线程中");
                                                } catch (IOException ioException) {
                                                    ioException.printStackTrace();
                                                }
                                                runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                            }
                                        }).start();
                                    } else {
                                        runOnUiThread(() -> Toast.makeText(Reader.this, "最后一章", Toast.LENGTH_SHORT).show());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "小说内容获取部分,在toGetWord线程中");
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                                runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                            }
                        } else {
                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                        }
                    } else {
                        // Other run modes fetch without checking the network; from here on the
                        // setup repeats the mode 0 branch, so a change to one branch needs the
                        // same change in the other.
                        try {
                            String item = getData.getItemByPosition(position);
                            runOnUiThread(() -> {
                                loadingprogressBar.setVisibility(View.GONE);
                                loadingText.setVisibility(View.GONE);
                                jumpseekBar.setProgress(position);
                                jumptextview.setText(getData.getAllItemName().get(position));
                                textView.setText(item);
                                textView.setVisibility(View.VISIBLE);
                                // Same progress formula as in mode 0, but any exception from the
                                // calculation is caught and printed here.
                                find3.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                                    try {
                                        int progressPercent = (int) (((float) i1 + 300) / textView.getHeight() * 100);
                                        if (progressPercent <= 100) {
                                            runOnUiThread(() -> AllBarTextview.setText("进度" + progressPercent + "%"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                lastwordbutton.setVisibility(View.VISIBLE);
                                nextwordbutton.setVisibility(View.VISIBLE);
                            });
                            // Same previous handler as mode 0, wired only when this branch's first
                            // fetch succeeds.
                            lastwordbutton.setOnClickListener(view -> {
                                if (position != 0) {
                                    position--;
                                    runOnUiThread(() -> {
                                        bottomsheet.setVisibility(View.GONE);
                                        isOut = false;
                                        jumpbox.setVisibility(View.GONE);
                                        isJumpOut = false;
                                        textView.setVisibility(View.GONE);
                                        lastwordbutton.setVisibility(View.GONE);
                                        nextwordbutton.setVisibility(View.GONE);
                                        loadingprogressBar.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.VISIBLE);
                                    });
                                    new Thread(() -> {
                                        try {
                                            String item1 = getData.getItemByPosition(position);
                                            runOnUiThread(() -> {
                                                loadingprogressBar.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.GONE);
                                                jumpseekBar.setProgress(position);
                                                jumptextview.setText(getData.getAllItemName().get(position));
                                                textView.setVisibility(View.VISIBLE);
                                                lastwordbutton.setVisibility(View.VISIBLE);
                                                nextwordbutton.setVisibility(View.VISIBLE);
                                                textView.setText(item1);
                                                try {
                                                    getData.changeReadPosition(String.valueOf(position));
                                                } catch (IOException | ClassNotFoundException | SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                        } catch (IOException e) {
                                            try {
                                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "上一章部分,在getLast线程中");
                                            } catch (IOException ioException) {
                                                ioException.printStackTrace();
                                            }
                                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                        }
                                    }).start();
                                } else {
                                    runOnUiThread(() -> Toast.makeText(Reader.this, "第一章", Toast.LENGTH_SHORT).show());
                                }
                            });
                            // Same next handler as mode 0, bounded by getItemSize() - 1.
                            nextwordbutton.setOnClickListener(view -> {
                                if (position != getData.getItemSize() - 1) {
                                    position++;
                                    runOnUiThread(() -> {
                                        bottomsheet.setVisibility(View.GONE);
                                        isOut = false;
                                        jumpbox.setVisibility(View.GONE);
                                        isJumpOut = false;
                                        textView.setVisibility(View.GONE);
                                        lastwordbutton.setVisibility(View.GONE);
                                        nextwordbutton.setVisibility(View.GONE);
                                        loadingprogressBar.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.VISIBLE);
                                    });
                                    new Thread(() -> {
                                        try {
                                            String item1 = getData.getItemByPosition(position);
                                            runOnUiThread(() -> {
                                                loadingprogressBar.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.GONE);
                                                jumpseekBar.setProgress(position);
                                                jumptextview.setText(getData.getAllItemName().get(position));
                                                textView.setVisibility(View.VISIBLE);
                                                lastwordbutton.setVisibility(View.VISIBLE);
                                                nextwordbutton.setVisibility(View.VISIBLE);
                                                textView.setText(item1);
                                                try {
                                                    getData.changeReadPosition(String.valueOf(position));
                                                } catch (IOException | ClassNotFoundException | SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            try {
                                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "下一章部分,在getNext线程中");
                                            } catch (IOException ioException) {
                                                ioException.printStackTrace();
                                            }
                                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                        }
                                    }).start();
                                } else {
                                    runOnUiThread(() -> Toast.makeText(Reader.this, "最后一章", Toast.LENGTH_SHORT).show());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "小说内容获取部分,在toGetWord线程中");
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                        }
                    }
                }).start();
                // Auto page: scroll one pixel per tick, load the next chapter at the bottom
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Ticks fire every autoSpeed milliseconds, starting at once, on the
                        // Timer's own thread, and do nothing while isAutoDown is false.
                        if (isAutoDown) {
                            int nowHeight = find3.getScrollY();
                            find3.scrollTo(0, find3.getScrollY() + 1);//调整屏幕位置
                            // ScrollView clamps scrollTo to its content, so at the end the offset
                            // does not move. Example: at a bottom offset of 1800, scrollTo(1801)
                            // leaves 1800, which equals nowHeight, and the next chapter is
                            // requested. A chapter too short to scroll keeps offset 0 and is never
                            // paged past.
                            if (nowHeight == find3.getScrollY() && nowHeight != 0) {
                                // Turned off before the fetch so that later ticks do not request
                                // the same chapter again while it loads.
                                isAutoDown = false;
                                // At the last chapter only a toast is shown, and auto scrolling
                                // stays off.
                                if (position != getData.getItemSize() - 1) {
                                    position++;
                                    runOnUiThread(() -> {
                                        bottomsheet.setVisibility(View.GONE);
                                        isOut = false;
                                        jumpbox.setVisibility(View.GONE);
                                        isJumpOut = false;
                                        textView.setVisibility(View.GONE);
                                        lastwordbutton.setVisibility(View.GONE);
                                        nextwordbutton.setVisibility(View.GONE);
                                        loadingprogressBar.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.VISIBLE);
                                    });
                                    new Thread(() -> {
                                        try {
                                            String item1 = getData.getItemByPosition(position);
                                            runOnUiThread(() -> {
                                                loadingprogressBar.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.GONE);
                                                jumpseekBar.setProgress(position);
                                                jumptextview.setText(getData.getAllItemName().get(position));
                                                textView.setVisibility(View.VISIBLE);
                                                lastwordbutton.setVisibility(View.VISIBLE);
                                                nextwordbutton.setVisibility(View.VISIBLE);
                                                textView.setText(item1);
                                                // Re-enabled once the next chapter is shown from
                                                // its top, so auto scrolling carries on into it
                                                // rather than finding the old bottom again. On a
                                                // fetch failure it stays off.
                                                find3.scrollTo(0, 0);
                                                isAutoDown = true;
                                                try {
                                                    getData.changeReadPosition(String.valueOf(position));
                                                } catch (IOException | ClassNotFoundException | SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                        } catch (IOException e) {
                                            try {
                                                // Recorded with context text that names the timer,
                                                // so saveError entries from auto paging can be told
                                                // apart from those of the next button.
                                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "下一章部分(Timer),在getNext线程中");
                                            } catch (IOException ioException) {
                                                ioException.printStackTrace();
                                            }
                                            runOnUiThread(() -> Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                        }
                                    }).start();
                                } else {
                                    runOnUiThread(() -> Toast.makeText(Reader.this, "最后一章", Toast.LENGTH_SHORT).show());
                                }
                            }
                        }
                    }
                }, 0, autoSpeed);
            } catch (Exception e) {
                // Any setup exception ends here; the trace goes to standard output and a fixed
                // placeholder message is saved, since the exception itself is not passed on. The
                // toast is shown directly because onCreate runs on the UI thread.
                e.printStackTrace(System.out);
                try {
                    getData.saveError("无", "Reader类中,具体错误未知");
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                Toast.makeText(Reader.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Non-VIP users leave at once for GetMoneyOne; nothing else is set up and the timer
            // stays null.
            finish();
            startActivity(new Intent().setClass(Reader.this, GetMoneyOne.class));
        }
    }

    // However the screen is left, the auto-scroll timer stops with it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the user was not VIP or setup threw before the timer was created; cancelling a
        // timer that back already cancelled has no further effect.
        if (timer != null) {
            timer.cancel();
        }
    }
}
