/*
 * Collects validation rules for form fields and checks them in order when validate is called,
 * showing the first failing rule's message as a toast. The context and each rule's fields are held
 * through weak references, so the validator does not keep them reachable; a collected context or
 * field makes validation fail. Rules are added through the chained add methods.
 */
package com.ss.android.account.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class InputValidator {

    private WeakReference<Context> contextRef;
    private List<ValidationRule> rules;

    /**
     * Returns true only when the context is still alive and every rule passes; an empty rule list
     * passes. It stops at the first failure, so at most one error is shown per call.
     */
    public boolean validate() {

        if(contextRef.get()!=null){
            for(ValidationRule rule:rules){
                if(!rule.isValid()){
                    rule.showError(contextRef.get());
                    return false;
                }
            }
            return true;
        }
        // A collected context fails without running any rule or showing any message.
        return false;

    }

    public static InputValidator create(Context context) {
        return new InputValidator(context);
    }

    /**
     * Rules run in the order they are added, and the same rule may be added more than once.
     */
    public InputValidator addRule(ValidationRule rule){
        rules.add(rule);
        return this;
    }

    public InputValidator addNotEmptyRule(EditText field,int errorMessageResId){

        return addRule(new NotEmptyRule(field,errorMessageResId));

    }

    public InputValidator addLengthRule(EditText field, int length, int errorMessageResId) {

        return addRule(new LengthRule(field, length,errorMessageResId));
    }

    public InputValidator addDifferentRule(EditText field1, EditText field2, int errorMessageResId) {
        return addRule(new DifferentTextRule(field1,field2,errorMessageResId));
    }

    public interface ValidationRule {
        boolean isValid();

        void showError(Context context);
    }

    public static class NotEmptyRule implements ValidationRule{
        private WeakReference<EditText> field;
        private int messageResId;

        public NotEmptyRule(EditText field, int messageResId) {
            this.field = new WeakReference<>(field);
            this.messageResId = messageResId;
        }

        @Override
        public boolean isValid() {
            // Any character counts, so a field holding only spaces passes; a collected field
            // fails.
            return field.get()!=null?field.get().getText().toString().length()>0:false;
        }

        @Override
        public void showError(Context context) {
            UIUtils.displayToast(context, context.getString(messageResId), Gravity.CENTER);
        }
    }

    public static class LengthRule implements ValidationRule{
        private WeakReference<EditText> field;
        private int length;
        private int messageResId;

        public LengthRule(EditText field, int length,int messageResId) {
            this.field = new WeakReference<>(field);
            this.length = length;
            this.messageResId = messageResId;
        }

        @Override
        public boolean isValid() {
            // Requires exactly length characters: with length 6, both "12345" and "1234567" fail.
            return field.get()!=null?field.get().getText().toString().length()==length:false;
        }

        @Override
        public void showError(Context context) {
            // The message resource is formatted with length as its argument, and unlike
            // NotEmptyRule no gravity is passed.
            UIUtils.displayToast(context,context.getString(messageResId,length));
        }
    }

    public static class DifferentTextRule implements ValidationRule{
        private WeakReference<EditText> first;
        private WeakReference<EditText> second;
        private int messageResId;

        public DifferentTextRule(EditText first, EditText second, int messageResId) {
            this.first = new WeakReference<>(first);
            this.second = new WeakReference<>(second);
            this.messageResId = messageResId;
        }

        @Override
        public boolean isValid() {
            // Valid only when both fields are alive and their texts differ; two empty fields count
            // as equal and fail.
            return first.get()!=null&&second.get()!=null?!first.get().getText().toString().equals(second.get().getText().toString()):false;
        }

        @Override
        public void showError(Context context) {
            UIUtils.displayToast(context,context.getString(messageResId));
        }
    }

    public InputValidator(Context context) {
        this.contextRef= new WeakReference<>(context);
        this.rules=new LinkedList<>();
    }
}
