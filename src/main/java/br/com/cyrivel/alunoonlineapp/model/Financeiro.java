/*
 * Holds one bill of the student's account. codigo and the two amounts are numbers, while the dates
 * and tipo stay as text. Being Serializable, it is covered field by field by default Java
 * serialization.
 */
package br.com.cyrivel.alunoonlineapp.model;

import java.io.Serializable;

/**
 * Model para representar cada conta do financeiro do aluno
 */
public class Financeiro implements Serializable {
    private int codigo;
    private String vencimento;
    /**
     * valor and valor_pago start at 0.0 and are independent of each other; setting valor_pago
     * never changes valor, so any balance is computed by callers.
     */
    private double valor;
    private String data_pagamento;
    private double valor_pago;
    private String tipo;

    public int getCodigo() {
        return codigo;
    }

    public String getVencimento() {
        return vencimento;
    }

    public double getValor() {
        return valor;
    }

    public String getData_pagamento() {
        return data_pagamento;
    }

    public double getValor_pago() {
        return valor_pago;
    }

    public String getTipo() {
        return tipo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setData_pagamento(String data_pagamento) {
        this.data_pagamento = data_pagamento;
    }

    public void setValor_pago(double valor_pago) {
        this.valor_pago = valor_pago;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
