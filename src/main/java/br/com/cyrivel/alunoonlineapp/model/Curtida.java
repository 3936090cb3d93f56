/*
 * Records who liked a post in a single String that stays null until setQuem_curtiu stores it.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar cada curtida de uma postagem
 */
public class Curtida {
    private String quem_curtiu;

    public void setQuem_curtiu(String quem_curtiu) {
        this.quem_curtiu = quem_curtiu;
    }
}
