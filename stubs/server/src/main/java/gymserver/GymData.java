/*
 * Stands in for the gym's PHP server: its database and the rules behind each PHP page the app
 * calls (login.php, icross_aulas.php, aluno.php, ...). Everything comes from data.json; what the
 * app changes (check-ins, presence, ratings, passwords, last access) lives in memory for the
 * server's life.
 */
package gymserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GymData {

    /** The positional config of minhaacademia.php: entry i of the answer is field CONFIG[i]. */
    private static final String[] CONFIG = {"id", "telefone", "apresentacao", "facebook", "email",
            "twitter", "horario_funcionamento", "endereco", "site", "fantasia", "complemento",
            "nome_domingo", "nome_segunda", "nome_terca", "nome_quarta", "nome_quinta", "nome_sexta",
            "nome_sabado", "exibir_alerta_exame_medico", "dias_antes_venc_exame_medico",
            "repetir_alerta_exame_medico", "dias_apos_exame_medico", "exibir_apos_venc_exame_medico",
            "exibir_alerta_avl_fisica", "dias_antes_venc_avl_fisica", "repetir_alerta_avl_fisica",
            "dias_apos_venc_avl_fisica", "exibir_apos_venc_avl_fisica", "exibir_alerta_aniversario",
            "mensagem_aniversario", "exibe_apenas_ultimo_pagto", "tempo_fazer_checkin",
            "tempo_desfazer_checkin", "comentar_aula", "exibe_treino"};
    /** Weekday 1 = Sunday .. 7 = Saturday, 8 = all days: the PDF titles the app downloads. */
    private static final String[] DAY_TITLES = {"", "Treino_Domingo", "Treino_Segunda", "Treino_Terca",
            "Treino_Quarta", "Treino_Quinta", "Treino_Sexta", "Treino_Sabado", "Treino_TodosOsDias"};
    private static final String[] DAY_NAMES = {"", "Domingo", "Segunda", "Terça", "Quarta", "Quinta",
            "Sexta", "Sábado"};
    private static final Pattern RELATIVE = Pattern.compile("today((?:[+-]\\d+y?)*)( .*)?");
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d+)(y?)");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One answer: status, content type, body and, for generated PDFs, the file name. */
    record Answer(int status, String type, byte[] body, String fileName) { }

    /** A PDF to write: its static file name, title and text lines. */
    record Pdf(String name, String title, List<String> lines) { }

    /** One student's place in one class occurrence. */
    private static final class Checkin {
        final int aula;
        final LocalDate dia;
        final String aluno;
        String presenca;
        boolean avaliou;

        Checkin(int aula, LocalDate dia, String aluno, String presenca) {
            this.aula = aula;
            this.dia = dia;
            this.aluno = aluno;
            this.presenca = presenca;
        }
    }

    private final JsonObject gym;
    private final String gymId;
    private final String gymDec;
    private final JsonArray itens;
    private final Map<String, JsonObject> students = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, String> lastAccess = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> classes = new LinkedHashMap<>();
    private final List<JsonObject> changes = new ArrayList<>();
    private final List<Checkin> checkins = new ArrayList<>();
    private final JsonElement cabecalho;
    private final List<JsonObject> wods = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();

    GymData(Path dataFile) throws IOException {
        JsonObject root = resolve(JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)),
                LocalDate.now()).getAsJsonObject();
        gym = root.getAsJsonObject("academia");
        gymId = gym.get("id").getAsString().toLowerCase();
        gymDec = String.valueOf(Long.parseUnsignedLong(gymId, 16));
        itens = root.has("itens_comparativo") ? root.getAsJsonArray("itens_comparativo") : new JsonArray();
        for (JsonElement e : root.getAsJsonArray("alunos")) {
            JsonObject a = e.getAsJsonObject();
            students.put(str(a, "codigo"), a);
            passwords.put(str(a, "codigo"), str(a, "senha"));
            lastAccess.put(str(a, "codigo"), str(a.getAsJsonObject("ficha"), "ultimo_acesso"));
        }
        for (JsonElement e : list(root, "aulas")) {
            int cod = e.getAsJsonObject().get("codigo").getAsInt();
            if (cod < 1 || cod > 99)
                throw new IOException("class codigo must be 1..99 (it becomes part of CODAULA): " + cod);
            classes.put(cod, e.getAsJsonObject());
        }
        for (JsonElement e : list(root, "ocorrencias"))
            changes.add(e.getAsJsonObject());
        for (JsonElement e : list(root, "checkins")) {
            JsonObject c = e.getAsJsonObject();
            checkins.add(new Checkin(c.get("aula").getAsInt(), LocalDate.parse(str(c, "dia")), str(c, "aluno"),
                    c.has("presenca") ? str(c, "presenca") : "N"));
        }
        cabecalho = root.get("cabecalho");
        for (JsonElement e : list(root, "wods"))
            wods.add(e.getAsJsonObject());
        wods.sort(Comparator.comparing(w -> str(w, "dia")));
        for (JsonElement e : list(root, "posts"))
            posts.add(e.getAsJsonObject());
        posts.sort(Comparator.comparing((JsonObject p) -> p.get("codigo").getAsLong()).reversed());
    }

    // ------------------------------------------------------------------ account

    /** login.php: e-mail and password of a student of this gym. */
    Answer login(Map<String, String> p) {
        if (gym(p)) {
            for (JsonObject a : students.values()) {
                String cod = str(a, "codigo");
                if (str(a, "email").equalsIgnoreCase(p.getOrDefault("login", "").trim())
                        && passwords.get(cod).equals(p.get("senha"))) {
                    lastAccess.put(cod, LocalDateTime.now().format(STAMP));
                    JsonObject r = new JsonObject();
                    r.addProperty("codigo", cod);
                    r.addProperty("nome", str(a, "nome"));
                    r.addProperty("email", str(a, "email"));
                    JsonArray arr = new JsonArray();
                    arr.add(r);
                    return json(result(arr));
                }
            }
        }
        return json(result(new JsonPrimitive("0")));
    }

    /** recsenha.php: "1" when the e-mail belongs to a student of this gym. */
    Answer recuperaSenha(Map<String, String> p) {
        boolean known = gym(p) && students.values().stream()
                .anyMatch(a -> str(a, "email").equalsIgnoreCase(p.getOrDefault("email", "").trim()));
        return json(result(new JsonPrimitive(known ? "1" : "0")));
    }

    /** server/grava_senha.php: stores the new password; only the status is read. */
    Answer gravaSenha(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        String nova = p.getOrDefault("nova_senha", "");
        if (a == null)
            return text(404, "Aluno não encontrado.");
        if (nova.length() < 4)
            return text(400, "A senha deve ter pelo menos 4 caracteres.");
        passwords.put(str(a, "codigo"), nova);
        return text(200, "Senha alterada com sucesso.");
    }

    // ------------------------------------------------------------------ sync

    /** aluno.php: the student's record and the before/after photos, two documents joined by ';'. */
    Answer aluno(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        if (a == null)
            return joined(single("aluno", new JsonPrimitive("0")), single("fotos", new JsonPrimitive("0")));
        String cod = str(a, "codigo");
        JsonObject r = new JsonObject();
        r.addProperty("nome", str(a, "nome"));
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("ficha").entrySet())
            r.add(e.getKey(), e.getValue());
        r.addProperty("senha", fingerprint(passwords.get(cod)));
        r.addProperty("foto", bool(a, "foto") ? "aluno_" + gymDec + "_" + cod + ".jpg" : "");
        r.addProperty("ultimo_acesso", lastAccess.get(cod) == null ? "" : lastAccess.get(cod));
        String hoje = LocalDate.now().toString();
        r.addProperty("cont_mens_atrasadas", list(a, "contas").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(c -> isNull(c, "data_pagamento") && str(c, "vencimento").compareTo(hoje) < 0).count());
        JsonArray arr = new JsonArray();
        arr.add(r);
        JsonArray fotos = new JsonArray();
        for (JsonElement e : list(a, "avaliacoes")) {
            JsonObject av = e.getAsJsonObject();
            if (bool(av, "fotos")) {
                JsonObject f = new JsonObject();
                String suf = gymDec + "_" + cod + "_" + av.get("codigo").getAsString() + ".jpg";
                f.addProperty("foto_antes", "antes_" + suf);
                f.addProperty("foto_depois", "depois_" + suf);
                fotos.add(f);
            }
        }
        return joined(single("aluno", arr), single("fotos", fotos.isEmpty() ? new JsonPrimitive("0") : fotos));
    }

    /** minhaacademia.php: the gym's settings as a flat positional array. */
    Answer academia(Map<String, String> p) {
        if (!gym(p))
            return json(single("academia", new JsonPrimitive("0")));
        JsonArray arr = new JsonArray();
        for (String k : CONFIG)
            arr.add(gym.has(k) ? gym.get(k) : JsonNull.INSTANCE);
        return json(single("academia", arr));
    }

    /** treino_2100.php: the training plan and its exercises, two documents joined by ';'. */
    Answer treino(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        JsonObject t = a == null || isNull(a, "treino") ? null : a.getAsJsonObject("treino");
        if (t == null)
            return joined(single("treino", new JsonPrimitive("0")), single("exercicios", new JsonPrimitive("0")));
        JsonObject plano = new JsonObject();
        for (Map.Entry<String, JsonElement> e : t.entrySet())
            if (!e.getKey().equals("exercicios"))
                plano.add(e.getKey(), e.getValue());
        JsonArray arr = new JsonArray();
        arr.add(plano);
        JsonArray exs = new JsonArray();
        for (JsonElement e : list(t, "exercicios")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.remove("arquivos");
            exs.add(x);
        }
        return joined(single("treino", arr), single("exercicios", exs.isEmpty() ? new JsonPrimitive("0") : exs));
    }

    /** avaliacao.php: the student's physical evaluations. */
    Answer avaliacao(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        JsonArray arr = new JsonArray();
        for (JsonObject av : evaluations(a)) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"codigo", "data_avaliacao", "avaliador", "num_avaliacao",
                    "massa_corporal", "estatura", "imc", "data_validade", "idade"})
                r.add(k, av.has(k) ? av.get(k) : JsonNull.INSTANCE);
            arr.add(r);
        }
        return json(single("avaliacao", arr.isEmpty() ? new JsonPrimitive("0") : arr));
    }

    /** financeiro.php: the student's bills; unpaid ones carry a JSON null payment date. */
    Answer financeiro(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        JsonArray arr = new JsonArray();
        if (a != null)
            for (JsonElement e : list(a, "contas")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                for (String k : new String[]{"vencimento", "valor", "data_pagamento", "valor_pago", "tipo"})
                    r.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
                arr.add(r);
            }
        return json(single("contas", arr.isEmpty() ? new JsonPrimitive("0") : arr));
    }

    // ------------------------------------------------------------------ classes

    /** icross_aulas.php: the three pages behind one name, told apart by the query. */
    Answer aulas(Map<String, String> p) {
        if ("S".equals(p.get("pCanceladas")))
            return alteracoes(p);
        if ("S".equals(p.get("pTreino")))
            return wods(p);
        return aulasDoDia(p);
    }

    /** The classes of one day: all of them from today on, only the student's own before today. */
    private Answer aulasDoDia(Map<String, String> p) {
        LocalDate dia = parseDay(p.get("dia"));
        if (!gym(p) || dia == null)
            return json(result(new JsonPrimitive("0")));
        String aluno = p.getOrDefault("codAluno", "");
        boolean passado = dia.isBefore(LocalDate.now());
        List<JsonObject> out = new ArrayList<>();
        for (int cod : classes.keySet()) {
            if (!runsOn(cod, dia))
                continue;
            Checkin mine = checkin(cod, dia, aluno);
            if (passado && mine == null)
                continue;
            JsonObject c = occurrence(cod, dia);
            List<Checkin> todos = checkins(cod, dia);
            JsonObject r = new JsonObject();
            r.addProperty("CODAULA", code(cod, dia));
            r.addProperty("TITULO", str(c, "titulo"));
            r.addProperty("DIA_AULA", dia.toString());
            r.addProperty("HORA_INICIAL", time(c, "inicio").toString() + ":00");
            r.addProperty("HORA_FINAL", time(c, "fim").toString() + ":00");
            r.add("LOCAL", c.get("local"));
            r.add("PROFESSOR", c.get("professor"));
            r.addProperty("QTD_ALUNOS", todos.size());
            r.add("LIMITE_ALUNOS", isNull(c, "limite") ? JsonNull.INSTANCE : c.get("limite"));
            r.addProperty("EHTREINO", "S".equals(str(c, "treino")) ? "S" : "N");
            r.addProperty("CANCELADA", isNull(c, "cancelada") ? "N" : str(c, "cancelada"));
            JsonArray infs = new JsonArray();
            for (Checkin k : todos) {
                JsonObject i = new JsonObject();
                i.addProperty("CODALUNO", k.aluno);
                i.addProperty("CONF_PRESENCA", k.presenca);
                infs.add(i);
            }
            r.add("INFS_AULA", infs.isEmpty() ? JsonNull.INSTANCE : infs);
            r.add("CONF_PRESENCA", mine == null ? JsonNull.INSTANCE : new JsonPrimitive(mine.presenca));
            out.add(r);
        }
        out.sort(Comparator.comparing(r -> str(r, "HORA_INICIAL")));
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return json(result(arr.isEmpty() ? new JsonPrimitive("0") : arr));
    }

    /** server/icrossAlunoAula_server.php: check-in, undo, presence and rating, as plain text. */
    Answer acaoAula(Map<String, String> p) {
        JsonObject a = student(p, "codaluno");
        int codAula;
        try {
            codAula = Integer.parseInt(p.getOrDefault("codaula", ""));
        } catch (NumberFormatException e) {
            return text(400, "Aula inválida.");
        }
        if (a == null)
            return text(400, "Aluno não encontrado.");
        int cod = codAula / 10000;
        LocalDate dia = dayOf(codAula);
        if (!classes.containsKey(cod) || !runsOn(cod, dia))
            return text(428, "Esta aula não existe mais.");
        String aluno = str(a, "codigo");
        JsonObject c = occurrence(cod, dia);
        boolean cancelada = "S".equals(str(c, "cancelada"));
        LocalDateTime inicio = dia.atTime(time(c, "inicio"));
        LocalDateTime agora = LocalDateTime.now();
        LocalDateTime limiteDesfazer = inicio.plusMinutes(number(str(gym, "tempo_desfazer_checkin")));
        Checkin mine = checkin(cod, dia, aluno);
        if ("S".equals(p.get("fazerCheckIn"))) {
            if (cancelada)
                return text(428, "Esta aula foi cancelada.");
            if (mine != null)
                return text(429, "Você já fez check-in nesta aula.");
            if (agora.isBefore(inicio.minusHours(number(str(gym, "tempo_fazer_checkin")))))
                return text(431, "O check-in desta aula ainda não está aberto.");
            if (!agora.isBefore(limiteDesfazer))
                return text(431, "O check-in desta aula já está encerrado.");
            if (!isNull(c, "limite") && checkins(cod, dia).size() >= c.get("limite").getAsInt())
                return text(429, "Aula lotada! Não há mais vagas.");
            checkins.add(new Checkin(cod, dia, aluno, "N"));
            return text(200, "Check-in realizado com sucesso!");
        }
        if ("S".equals(p.get("desfazerCheckIn"))) {
            if (mine == null)
                return text(428, "Você não tem check-in nesta aula.");
            if (!agora.isBefore(limiteDesfazer))
                return text(431, "O prazo para desfazer o check-in terminou.");
            checkins.remove(mine);
            return text(200, "Check-in desfeito com sucesso!");
        }
        if ("S".equals(p.get("confirmarPresenca"))) {
            if (cancelada)
                return text(428, "Esta aula foi cancelada.");
            if (agora.isBefore(inicio))
                return text(431, "A aula ainda não começou.");
            if (mine == null)
                checkins.add(new Checkin(cod, dia, aluno, "S"));
            else
                mine.presenca = "S";
            return text(200, "Presença confirmada com sucesso!");
        }
        if ("S".equals(p.get("comentarAula"))) {
            if (mine == null || !"S".equals(mine.presenca))
                return text(429, "Confirme sua presença antes de avaliar a aula.");
            if (mine.avaliou)
                return text(429, "Você já avaliou esta aula.");
            try {
                float nota = Float.parseFloat(p.getOrDefault("nota", ""));
                if (nota < 0 || nota > 5)
                    return text(400, "Nota inválida.");
            } catch (NumberFormatException e) {
                return text(400, "Nota inválida.");
            }
            mine.avaliou = true;
            return text(200, "Obrigado pela sua avaliação!");
        }
        return text(400, "Ação desconhecida.");
    }

    /** icross_aulas.php?pCanceladas=S: what changed in the student's classes, the WOD, the posts. */
    private Answer alteracoes(Map<String, String> p) {
        JsonObject a = student(p, "codAluno");
        JsonArray canceladas = new JsonArray();
        JsonArray alteradas = new JsonArray();
        LocalDate hoje = LocalDate.now();
        for (JsonObject ch : changes) {
            int cod = ch.get("aula").getAsInt();
            LocalDate dia = LocalDate.parse(str(ch, "dia"));
            if (a == null || dia.isBefore(hoje) || !runsOn(cod, dia) || checkin(cod, dia, str(a, "codigo")) == null)
                continue;
            JsonObject c = occurrence(cod, dia);
            String cancelada = str(ch, "cancelada");
            if ("S".equals(cancelada) || "R".equals(cancelada)) {
                JsonObject r = new JsonObject();
                r.addProperty("CODAULA", code(cod, dia));
                r.addProperty("CANCELADA", cancelada);
                r.addProperty("TITULO", str(c, "titulo"));
                r.addProperty("DIA_AULA", dia.toString());
                r.addProperty("HORA_INICIAL", time(c, "inicio") + ":00");
                canceladas.add(r);
            }
            if (str(ch, "alteracao") != null && !str(ch, "alteracao").isEmpty()) {
                JsonObject r = new JsonObject();
                r.addProperty("CODAULA", code(cod, dia));
                r.addProperty("TITULO", str(c, "titulo"));
                r.addProperty("FOI_ALTERADO", str(ch, "alteracao"));
                alteradas.add(r);
            }
        }
        JsonArray treinos = new JsonArray();
        if (gym(p))
            for (JsonObject w : wods)
                if (!isNull(w, "alterado") && !LocalDate.parse(str(w, "dia")).isBefore(hoje)) {
                    JsonObject r = new JsonObject();
                    r.add("CODWOD", w.get("codigo"));
                    r.addProperty("FOI_ALTERADO", str(w, "alterado"));
                    treinos.add(r);
                }
        JsonObject r = new JsonObject();
        r.add("canceladas", canceladas.isEmpty() ? new JsonPrimitive("0") : canceladas);
        r.add("alteradas", alteradas.isEmpty() ? new JsonPrimitive("0") : alteradas);
        r.add("treino_alterado", treinos.isEmpty() ? new JsonPrimitive("0") : treinos);
        r.addProperty("qtd_posts", gym(p) ? posts.size() : 0);
        return json(r);
    }

    /** icross_aulas.php?pTreino=S: the section titles and the WODs from today on. */
    private Answer wods(Map<String, String> p) {
        JsonArray arr = new JsonArray();
        String hoje = LocalDate.now().toString();
        if (gym(p))
            for (JsonObject w : wods)
                if (str(w, "dia").compareTo(hoje) >= 0) {
                    JsonObject r = new JsonObject();
                    r.add("WAR", orNull(w, "warming"));
                    r.add("MOB", orNull(w, "mobility"));
                    r.add("AGI", orNull(w, "agility"));
                    r.add("WDD", orNull(w, "wod"));
                    r.add("DIA", orNull(w, "prescrito"));
                    r.add("HORA", orNull(w, "hora"));
                    r.add("PROFESSOR", orNull(w, "professor"));
                    r.add("DIA_TREINO", orNull(w, "dia"));
                    arr.add(r);
                }
        JsonArray cab = new JsonArray();
        if (gym(p) && cabecalho != null && cabecalho.isJsonObject())
            cab.add(cabecalho);
        JsonObject r = new JsonObject();
        r.add("cabecalho", cab.isEmpty() ? new JsonPrimitive("0") : cab);
        r.add("result", arr.isEmpty() ? new JsonPrimitive("0") : arr);
        return json(r);
    }

    // ------------------------------------------------------------------ feed and media

    /** icross_post.php: ten posts a page, newest first, older than min_cod after the first page. */
    Answer posts(Map<String, String> p) {
        long min = number(p.getOrDefault("min_cod", "0"));
        JsonArray arr = new JsonArray();
        if (gym(p))
            for (JsonObject post : posts) {
                long cod = post.get("codigo").getAsLong();
                if (arr.size() == 10 || (min > 0 && cod >= min))
                    continue;
                JsonObject r = new JsonObject();
                r.addProperty("CODPOST", cod);
                r.add("CODPROFESSOR", orNull(post, "professor_codigo"));
                r.add("NOME_PROFESSOR", orNull(post, "professor"));
                r.add("DIA_POSTADO", orNull(post, "dia"));
                r.add("HORA_POSTADO", orNull(post, "hora"));
                r.add("TEXTO_POST", orNull(post, "texto"));
                r.addProperty("IMG_EXTENSAO", isNull(post, "imagem") ? "" : str(post, "imagem"));
                JsonArray curtidas = new JsonArray();
                for (JsonElement e : list(post, "curtidas")) {
                    JsonObject c = new JsonObject();
                    c.add("CODALUNO", e);
                    curtidas.add(c);
                }
                r.add("curtidas", curtidas.isEmpty() ? JsonNull.INSTANCE : curtidas);
                JsonArray comentarios = new JsonArray();
                for (JsonElement e : list(post, "comentarios")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject autor = students.get(str(c, "aluno"));
                    JsonObject o = new JsonObject();
                    o.addProperty("CODALUNO", str(c, "aluno"));
                    o.addProperty("NOME_ALUNO", autor == null ? "" : str(autor, "nome"));
                    o.add("DIA_COMENTARIO", orNull(c, "dia"));
                    o.add("HORA_COMENTARIO", orNull(c, "hora"));
                    o.add("COMENTARIO", orNull(c, "texto"));
                    comentarios.add(o);
                }
                r.add("comentarios", comentarios.isEmpty() ? JsonNull.INSTANCE : comentarios);
                arr.add(r);
            }
        return json(result(arr.isEmpty() ? new JsonPrimitive("0") : arr));
    }

    /** midias_exercicio.php: the exercise's media file names, or the NUMBER 0 when it has none. */
    Answer midias(Map<String, String> p) {
        JsonArray arr = new JsonArray();
        if (gym(p))
            for (JsonObject a : students.values())
                if (!isNull(a, "treino"))
                    for (JsonElement e : list(a.getAsJsonObject("treino"), "exercicios"))
                        if (p.getOrDefault("codigo", "").equals(str(e.getAsJsonObject(), "codigo")))
                            arr.addAll(list(e.getAsJsonObject(), "arquivos"));
        return json(single("midias", arr.isEmpty() ? new JsonPrimitive(0) : arr));
    }

    // ------------------------------------------------------------------ PDFs

    /** The PDF a generator page asks for, or null when its data does not exist. */
    Pdf pdf(String page, Map<String, String> p) {
        if (!gym(p))
            return null;
        JsonObject a = student(p, "codAluno");
        switch (page) {
            case "gerapdf_treino.php":
                return pdfTreino(a, (int) number(p.getOrDefault("dia_semana", "")));
            case "gerapdf_wod.php":
                return pdfWod(p.getOrDefault("dia", ""));
            case "_gerapdf_resultado.php":
                return pdfResultado(a, evaluation(a, p.get("avl")), "S".equals(p.get("imp_postural")));
            case "gerapdf_anamnese.php":
                return pdfAnamnese(a, evaluation(a, p.get("avl")));
            case "gerapdf_comparativoTodos.php":
                return pdfComparativo(a, evaluation(a, p.get("codAvl")));
            case "_gerapdf_comparativoItem.php":
                return pdfItem(a, (int) number(p.getOrDefault("item", "-1")));
            default:
                return null;
        }
    }

    private Pdf pdfTreino(JsonObject a, int dia) {
        if (a == null || isNull(a, "treino") || dia < 1 || dia > 8)
            return null;
        JsonObject t = a.getAsJsonObject("treino");
        List<String> l = new ArrayList<>();
        l.add("Aluno: " + str(a, "nome"));
        l.add("Objetivo: " + str(t, "objetivo"));
        l.add("Início: " + str(t, "data") + "   Término: " + str(t, "val_treino") + "   Avaliador: " + str(t, "avaliador"));
        if (str(t, "obs") != null && !str(t, "obs").isEmpty())
            l.add("Obs.: " + str(t, "obs"));
        for (int d = 1; d <= 7; d++) {
            if (dia != 8 && dia != d)
                continue;
            List<JsonObject> exs = new ArrayList<>();
            for (JsonElement e : list(t, "exercicios")) {
                String ds = str(e.getAsJsonObject(), "diasemana");
                if (String.valueOf(d).equals(ds) || (d == 2 && "0".equals(ds)))
                    exs.add(e.getAsJsonObject());
            }
            if (dia == 8 && exs.isEmpty())
                continue;
            exs.sort(Comparator.comparingLong(x -> number(str(x, "ordem"))));
            l.add("");
            l.add(DAY_NAMES[d] + ":");
            if (exs.isEmpty())
                l.add("  Nenhum exercício neste dia.");
            for (JsonObject x : exs)
                l.add("  " + str(x, "ordem") + ". " + str(x, "exercicio") + " - " + str(x, "serie") + " x "
                        + str(x, "repeticao") + " - " + str(x, "carga") + " Kg - intervalo " + str(x, "intervalo")
                        + (str(x, "obs") == null || str(x, "obs").isEmpty() ? "" : " - " + str(x, "obs")));
        }
        String titulo = dia == 8 ? "Treino - todos os dias" : "Treino - " + DAY_NAMES[dia];
        return new Pdf(DAY_TITLES[dia] + "_" + gymDec + "_" + str(a, "codigo") + ".pdf", titulo, l);
    }

    private Pdf pdfWod(String dia) {
        JsonObject w = wods.stream().filter(x -> dia.equals(str(x, "dia"))).findFirst().orElse(null);
        if (w == null)
            return null;
        JsonObject cab = cabecalho != null && cabecalho.isJsonObject() ? cabecalho.getAsJsonObject() : new JsonObject();
        List<String> l = new ArrayList<>();
        l.add("Treino do dia " + dia);
        l.add("Prescrição feita dia " + str(w, "prescrito") + " às " + str(w, "hora") + " por " + str(w, "professor"));
        String[][] secoes = {{"WARMING", "warming"}, {"MOBILITY", "mobility"}, {"AGILITY", "agility"}, {"WOD", "wod"}};
        for (String[] s : secoes)
            if (!isNull(w, s[1])) {
                l.add("");
                l.add((isNull(cab, s[0]) ? s[0] : str(cab, s[0])) + ":");
                l.add("  " + str(w, s[1]));
            }
        return new Pdf("WOD_" + gymDec + "_" + dia.replace("-", "") + ".pdf", "WOD " + dia, l);
    }

    private Pdf pdfResultado(JsonObject a, JsonObject av, boolean postural) {
        if (av == null)
            return null;
        List<String> l = header(a, av);
        l.add("Peso: " + str(av, "massa_corporal") + " kg   Estatura: " + str(av, "estatura") + " m   IMC: " + str(av, "imc"));
        l.add("Idade: " + str(av, "idade") + " anos   Validade: " + str(av, "data_validade"));
        l.add("");
        l.add("Medidas:");
        if (av.has("medidas"))
            for (Map.Entry<String, JsonElement> e : av.getAsJsonObject("medidas").entrySet())
                l.add("  " + e.getKey() + ": " + e.getValue().getAsString());
        if (postural) {
            l.add("");
            l.add("Avaliação postural:");
            for (JsonElement e : list(av, "postural"))
                l.add("  " + e.getAsString());
        }
        return new Pdf(evalName("AvlFis_Resultado", a, av), "Resultado da avaliação física", l);
    }

    private Pdf pdfAnamnese(JsonObject a, JsonObject av) {
        if (av == null)
            return null;
        List<String> l = header(a, av);
        l.add("");
        if (av.has("anamnese"))
            for (Map.Entry<String, JsonElement> e : av.getAsJsonObject("anamnese").entrySet())
                l.add(e.getKey() + " " + e.getValue().getAsString());
        return new Pdf(evalName("AvlFis_Anamnese", a, av), "Anamnese", l);
    }

    private Pdf pdfComparativo(JsonObject a, JsonObject ref) {
        if (ref == null)
            return null;
        List<JsonObject> avs = evaluations(a);
        List<String> l = new ArrayList<>();
        l.add("Aluno: " + str(a, "nome") + "   Avaliação de referência: " + str(ref, "num_avaliacao") + "ª");
        StringBuilder datas = new StringBuilder("Avaliação:");
        for (JsonObject av : avs)
            datas.append(" | ").append(str(av, "num_avaliacao")).append("ª ").append(str(av, "data_avaliacao"));
        l.add(datas.toString());
        l.add("");
        for (JsonElement item : itens)
            l.add(itemLine(item.getAsString(), avs));
        l.add(itemLine("Classificação IMC", avs));
        return new Pdf("AvlFis_ComparativoTodos_" + gymDec + "_" + str(a, "codigo") + ".pdf",
                "Comparativo das avaliações", l);
    }

    private Pdf pdfItem(JsonObject a, int item) {
        if (a == null || item < 0 || item >= itens.size())
            return null;
        String nome = itens.get(item).getAsString();
        List<String> l = new ArrayList<>();
        l.add("Aluno: " + str(a, "nome"));
        l.add("Item: " + nome);
        l.add("");
        Double anterior = null;
        for (JsonObject av : evaluations(a)) {
            JsonObject m = av.has("medidas") ? av.getAsJsonObject("medidas") : new JsonObject();
            if (isNull(m, nome))
                continue;
            double v = m.get(nome).getAsDouble();
            l.add(str(av, "num_avaliacao") + "ª avaliação (" + str(av, "data_avaliacao") + "): " + m.get(nome).getAsString()
                    + (anterior == null ? "" : String.format(Locale.ROOT, "   variação: %+.1f", v - anterior)));
            anterior = v;
        }
        return new Pdf("AvlFis_ComparativoItem_" + gymDec + "_" + str(a, "codigo") + ".pdf", "Comparativo - " + nome, l);
    }

    private List<String> header(JsonObject a, JsonObject av) {
        List<String> l = new ArrayList<>();
        l.add("Aluno: " + str(a, "nome"));
        l.add(str(av, "num_avaliacao") + "ª avaliação em " + str(av, "data_avaliacao") + " por " + str(av, "avaliador"));
        return l;
    }

    private String evalName(String titulo, JsonObject a, JsonObject av) {
        return titulo + "_" + gymDec + "_" + str(a, "codigo") + "_" + av.get("codigo").getAsString() + ".pdf";
    }

    private static String itemLine(String nome, List<JsonObject> avs) {
        StringBuilder s = new StringBuilder(nome + ":");
        for (JsonObject av : avs) {
            JsonObject m = av.has("medidas") ? av.getAsJsonObject("medidas") : new JsonObject();
            String v = nome.equals("Classificação IMC") ? str(av, "imc") : isNull(m, nome) ? "-" : m.get(nome).getAsString();
            s.append(" | ").append(v);
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ helpers

    private boolean gym(Map<String, String> p) {
        return gymId.equalsIgnoreCase(p.getOrDefault("id_academia", "").trim());
    }

    private JsonObject student(Map<String, String> p, String key) {
        return gym(p) ? students.get(p.getOrDefault(key, "")) : null;
    }

    private List<JsonObject> evaluations(JsonObject a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null)
            for (JsonElement e : list(a, "avaliacoes"))
                l.add(e.getAsJsonObject());
        l.sort(Comparator.comparing(av -> str(av, "data_avaliacao")));
        return l;
    }

    private JsonObject evaluation(JsonObject a, String codigo) {
        return evaluations(a).stream().filter(av -> av.get("codigo").getAsString().equals(codigo)).findFirst().orElse(null);
    }

    /** A class occurrence: the weekly entry with that date's changes (cancelled, other room...) on top. */
    private JsonObject occurrence(int cod, LocalDate dia) {
        JsonObject c = classes.get(cod).deepCopy();
        for (JsonObject ch : changes)
            if (ch.get("aula").getAsInt() == cod && dia.toString().equals(str(ch, "dia")))
                for (Map.Entry<String, JsonElement> e : ch.entrySet())
                    if (!e.getKey().equals("aula") && !e.getKey().equals("dia"))
                        c.add(e.getKey(), e.getValue());
        return c;
    }

    private boolean runsOn(int cod, LocalDate dia) {
        JsonObject c = classes.get(cod);
        int semana = dia.getDayOfWeek().getValue() % 7 + 1;
        return c != null && list(c, "dias_semana").asList().stream().anyMatch(d -> d.getAsInt() == semana);
    }

    private List<Checkin> checkins(int cod, LocalDate dia) {
        return checkins.stream().filter(k -> k.aula == cod && k.dia.equals(dia)).toList();
    }

    private Checkin checkin(int cod, LocalDate dia, String aluno) {
        return checkins(cod, dia).stream().filter(k -> k.aluno.equals(aluno)).findFirst().orElse(null);
    }

    /** CODAULA of an occurrence: class code * 10000 + day number mod 10000 (times 1000 fits an int). */
    private static int code(int cod, LocalDate dia) {
        return cod * 10000 + (int) Math.floorMod(dia.toEpochDay(), 10000L);
    }

    /** The date of a CODAULA: the day with its day number that lies nearest today. */
    private static LocalDate dayOf(int codAula) {
        long hoje = LocalDate.now().toEpochDay();
        long dia = hoje - Math.floorMod(hoje, 10000L) + codAula % 10000;
        if (dia - hoje > 5000)
            dia -= 10000;
        else if (hoje - dia > 5000)
            dia += 10000;
        return LocalDate.ofEpochDay(dia);
    }

    /** "yyyy-M-d", zero-padded or not. */
    private static LocalDate parseDay(String s) {
        try {
            String[] d = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalTime time(JsonObject c, String k) {
        return LocalTime.parse(str(c, k)).withSecond(0);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A short stand-in for the stored password: it changes whenever the password changes. */
    private static String fingerprint(String senha) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(senha.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(h, 0, 4);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces "today", "today+N", "today-N", "today-Ny" (chainable, e.g. "today-25y+40") by dates. */
    private static JsonElement resolve(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet()))
                o.add(k, resolve(o.get(k), today));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                a.set(i, resolve(a.get(i), today));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate d = today;
                Matcher o = OFFSET.matcher(m.group(1));
                while (o.find()) {
                    long n = Long.parseLong(o.group(2)) * (o.group(1).equals("-") ? -1 : 1);
                    d = o.group(3).isEmpty() ? d.plusDays(n) : d.plusYears(n);
                }
                return new JsonPrimitive(d + (m.group(2) == null ? "" : m.group(2)));
            }
        }
        return e;
    }

    private static String str(JsonObject o, String k) {
        return isNull(o, k) ? null : o.get(k).getAsString();
    }

    private static boolean isNull(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull();
    }

    private static boolean bool(JsonObject o, String k) {
        return !isNull(o, k) && o.get(k).getAsBoolean();
    }

    private static JsonElement orNull(JsonObject o, String k) {
        return isNull(o, k) ? JsonNull.INSTANCE : o.get(k);
    }

    private static JsonArray list(JsonObject o, String k) {
        return isNull(o, k) ? new JsonArray() : o.getAsJsonArray(k);
    }

    private static JsonObject single(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static JsonObject result(JsonElement v) {
        return single("result", v);
    }

    private static Answer json(JsonElement e) {
        return new Answer(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
    }

    /** Two documents joined by ';'; a ';' inside a value is written as \u003b so the split holds. */
    private static Answer joined(JsonElement first, JsonElement second) {
        String s = GSON.toJson(first).replace(";", "\\u003b") + ";" + GSON.toJson(second).replace(";", "\\u003b");
        return new Answer(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }

    static Answer text(int status, String s) {
        return new Answer(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }
}
