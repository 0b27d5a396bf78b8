/*
 * Reader options panel that shows the current view settings in four spinners and two display
 * switches on start, then attaches listeners that write each change back. Each spinner stores the
 * selected position into settings.viewSettings, saves the whole settings object through
 * BookmarkDao and AddinDao, and copies the position into Prefs under its own key. The switches
 * hand off to shared singleton callbacks. The widget fields are filled in by OptionsFragmentImpl.
 * settings is read here without a null check, so it must be set before onStart.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.navigation.Section1Presenter;
import org.noear.ddcat.widget.skin.UCSwitch;
import me.app.util.Prefs;

public class OptionsFragment extends BaseFragment {
    TextView titleView;

    Spinner modelSpinner;
    Spinner directionSpinner;
    Spinner scaleSpinner;
    Spinner splitSpinner;

    UCSwitch showTitleSwitch;
    UCSwitch showLineSwitch;

    /**
     * Carries the view settings plus the config and site objects that the two DAOs save them
     * under.
     */
    public Section1Presenter settings;

    @Override
    public void onStart() {
        super.onStart();

        // Spinner positions are used directly as stored setting values, so each spinner's item
        // order must match the numeric codes of its setting.
        modelSpinner.setSelection(settings.viewSettings.model);
        directionSpinner.setSelection(settings.viewSettings.direction);
        scaleSpinner.setSelection(settings.viewSettings.scale);
        splitSpinner.setSelection(settings.viewSettings.splitMode);

        //::章节标题显示
        showTitleSwitch.setIsChecked(AppSettings.displaySettings.isShowTitle());
        //::图片分隔线显示
        showLineSwitch.setIsChecked(AppSettings.displaySettings.isShowLine());

        // Listeners are attached on every onStart; for a spinner, each call replaces the previous
        // listener.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settings.viewSettings.model = position;
                //save
                BookmarkDao.save(settings.config, settings.viewSettings);
                AddinDao.save(settings.site, settings.viewSettings);

                Prefs.putInt("view_model", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        directionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settings.viewSettings.direction = position;
                //save
                BookmarkDao.save(settings.config, settings.viewSettings);
                AddinDao.save(settings.site, settings.viewSettings);

                Prefs.putInt("view_direction", position);
                // Only direction and split changes post an EventBus event; model and scale changes
                // are only stored.
                EventBus.post("direction_change");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        scaleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settings.viewSettings.scale = position;
                //save
                BookmarkDao.save(settings.config, settings.viewSettings);
                AddinDao.save(settings.site, settings.viewSettings);

                Prefs.putInt("view_scale", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        splitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settings.viewSettings.splitMode = position;
                //save
                BookmarkDao.save(settings.config, settings.viewSettings);
                AddinDao.save(settings.site, settings.viewSettings);

                Prefs.putInt("view_split", position);
                EventBus.post("img_split_change");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These callbacks only write preferences (the line one also posts an event); they do not
        // touch viewSettings or the DAOs.
        showTitleSwitch.setOnCheckedChangeListener(ShowTitleListener.getInstance());
        showLineSwitch.setOnCheckedChangeListener(ShowLineListener.getInstance());
    }
}
