// Stand-in for the data-binding validation library (br.com.ilhasoft.support:data-binding-validator,
// not served by the registries here): the app only constructs it, so only the constructor is here.
package br.com.ilhasoft.support.validation;

import androidx.databinding.ViewDataBinding;

public class Validator {

    private final ViewDataBinding target;

    public Validator(ViewDataBinding target) {
        this.target = target;
    }
}
