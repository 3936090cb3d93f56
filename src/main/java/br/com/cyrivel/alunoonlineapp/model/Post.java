/*
 * Holds one feed post: the author's code and name, the day and time, the text, an image extension,
 * and the lists of Curtida and Comentario attached to it. The two lists are stored and returned by
 * reference, so changing the list obtained from getCurtidas or getComentarios changes this post,
 * and later changes to a list passed to a setter are seen here too.
 */
package br.com.cyrivel.alunoonlineapp.model;

import java.util.ArrayList;

/**
 * Model para representar cada postagem do feed
 */
public class Post {
    private String id;
    private String cod_professor;
    private String nome_professor;
    private String dia_postado;
    private String hora_postado;
    private String texto_post;
    private String img_extensao;
    /**
     * Neither list is created by this class. A post whose list setters were never called returns
     * null from getCurtidas and getComentarios, and iterating that result throws
     * NullPointerException.
     */
    private ArrayList<Curtida> curtidas;
    private ArrayList<Comentario> comentarios;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCod_professor(String cod_professor) {
        this.cod_professor = cod_professor;
    }

    public void setNome_professor(String nome_professor) {
        this.nome_professor = nome_professor;
    }

    public void setDia_postado(String dia_postado) {
        this.dia_postado = dia_postado;
    }

    public void setHora_postado(String hora_postado) {
        this.hora_postado = hora_postado;
    }

    public void setTexto_post(String texto_post) {
        this.texto_post = texto_post;
    }

    public void setImg_extensao(String img_extensao) {
        this.img_extensao = img_extensao;
    }

    public void setCurtidas(ArrayList<Curtida> curtidas) {
        this.curtidas = curtidas;
    }

    public void setComentarios(ArrayList<Comentario> comentarios) {
        this.comentarios = comentarios;
    }

    public String getNome_professor() {
        return nome_professor;
    }

    public String getDia_postado() {
        return dia_postado;
    }

    public String getHora_postado() {
        return hora_postado;
    }

    public String getTexto_post() {
        return texto_post;
    }

    public String getImg_extensao() {
        return img_extensao;
    }

    public ArrayList<Curtida> getCurtidas() {
        return curtidas;
    }

    public ArrayList<Comentario> getComentarios() {
        return comentarios;
    }
}
