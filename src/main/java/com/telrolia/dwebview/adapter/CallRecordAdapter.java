/*
 * RecyclerView adapter listing recorded calls, each row showing a method name plus its arguments
 * and result reformatted as indented JSON. Each bound row gets long-click handlers that copy a
 * field to the clipboard and show a short toast. The list passed to the constructor is used
 * directly, so its size and contents decide what the adapter shows.
 */
package com.telrolia.dwebview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telrolia.dwebview.R;
import com.telrolia.dwebview.wrapper.CallRecordWrapper;
import com.telrolia.util.ClipboardUtil;

import java.util.List;

public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordAdapter.RecordViewHolder> {

    private List<CallRecordWrapper> records;
    /**
     * Pretty printing indents the output for reading, and disabled HTML escaping keeps characters
     * such as < and & literal instead of writing them as unicode escapes.
     */
    private Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public CallRecordAdapter(List<CallRecordWrapper> records) {
        this.records = records;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Reads the record at the holder's current adapter position rather than the position
        // argument.
        final CallRecordWrapper record = records.get(holder.getAdapterPosition());
        holder.methodView.setText(record.getMethodName());
        // Args and result are parsed as JSON text and serialized again, so a compact string such
        // as {"a":1} is shown across several indented lines.
        JsonElement argJson = JsonParser.parseString(record.getArgs());
        JsonElement resultJson = JsonParser.parseString(record.getResult());
        holder.argView.setText(gson.toJson(argJson));
        holder.resultView.setText(gson.toJson(resultJson));

        holder.methodView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The method name is copied from the record, while the argument and result
                // handlers copy the displayed pretty-printed text.
                ClipboardUtil.copyText(v.getContext(), record.getMethodName());
                Toast.makeText(v.getContext(), "方法名已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        holder.argView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyText(v.getContext(), holder.argView.getText().toString());
                Toast.makeText(v.getContext(), "参数已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        holder.resultView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyText(v.getContext(), holder.resultView.getText().toString());
                Toast.makeText(v.getContext(), "结果已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_call_record_layout, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * The holder caches the three text views found by id.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView methodView;
        private TextView argView;
        private TextView resultView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            methodView = itemView.findViewById(R.id.tvMethodName);
            argView = itemView.findViewById(R.id.tvArgName);
            resultView = itemView.findViewById(R.id.tvResultName);
        }
    }
}
