/*
 * Turns an array of question strings into list rows: for each position it inflates the
 * custompollquestions layout and sets its txtQuestion text from the array element at that index.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter for poll question rows, one row a question.
 */
public class CustomPollQuestions extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] question;

    public CustomPollQuestions(Activity context, String[] question) {
        super(context, R.layout.custompollquestions, question);
        this.context = context;
        this.question = question;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a new row, and the view argument is not consulted.
        View rowview = inflater.inflate(R.layout.custompollquestions, null, true);

        TextView txtQuestion = (TextView) rowview.findViewById(R.id.txtQuestion);
        // The same array was given to the superclass, so getCount matches its length and position
        // stays in range.
        txtQuestion.setText(question[position]);

        return rowview;
    }
}
