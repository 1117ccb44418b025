/*
 * Builds a report string with ReportBuilder and shows it pretty-printed in a single TextView. The
 * about screens open it on every tenth logo tap.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import app.base.res.AppResources;
import app.data.config.ReportBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the report from ReportBuilder as indented JSON.
 */

public class PrintActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.print);

        TextView textViewPrint = (TextView) findViewById(AppResources.id.textViewPrint);

        String r = new ReportBuilder(this).buildReport();
        try{
            JSONObject obj = new JSONObject(r);
            // toString(2) indents each nesting level by two spaces. If the report is not a valid
            // JSON object, the exception is printed and the TextView keeps its layout text.
            textViewPrint.setText(obj.toString(2));
        }catch(JSONException e){
            e.printStackTrace();
        }

    }
}
