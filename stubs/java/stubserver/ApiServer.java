/*
 * Replaces the Obsalia backend that the app reaches through R.string.api_url and
 * network/ObsaliaService (which cannot be had here): OAuth sign-in (password, Facebook code),
 * registrations, the candidate's profile, files and lists, pick lists, job offers with filters,
 * paging, apply and withdraw, and the push token. State lives in memory for the life of the
 * process; pick lists and job offers come from stubserver/data.json on the class path.
 * Run by hand: see README.md ("The replacement API server"). Tests: ApiServer.start(8089) ... stop().
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final int PER_PAGE = 10;
    private static final String[] PERSONAL = {"first_name", "last_name", "country_id", "province_id", "city", "address",
            "birth_date", "nationality_id", "second_nationality_id", "gender", "about_me", "phone", "alternative_phone"};
    private static final String[] PROFESSIONAL = {"experience_id", "lived_in_angola", "salary_range_id", "job_type_id"};
    private static final String[] COMPLETENESS = {"first_name", "last_name", "birth_date", "gender", "country_id",
            "province_id", "city", "nationality_id", "phone", "about_me", "experience_id", "job_type_id",
            "salary_range_id", "industry_ids", "avatar_url", "resume_url"};
    private static final String[] LISTS = {"education_items", "employment_positions", "trainings",
            "candidate_languages", "candidate_skills"};
    /** Required fields of each list's items: "param" or "param:error key". */
    private static final Map<String, String[]> REQUIRED = new HashMap<>();
    /** Job field, pick list, name field written into the job. */
    private static final String[][] NAMES = {{"industry_id", "industries", "industry_name"},
            {"job_type_id", "job_types", "job_type_name"}, {"province_id", "provinces", "province_name"},
            {"country_id", "countries", "country_name"}, {"salary_range_id", "salary_ranges", "salary_range_name"},
            {"specialization_ids", "specializations", "required_specializations_names"}};
    /** Query key, job field, comparison. */
    private static final String[][] FILTERS = {{"q[job_specializations_specialization_id_eq]", "specialization_ids", "under"},
            {"q[industry_id_eq]", "industry_id", "in"}, {"q[province_id_in]", "province_id", "in"},
            {"q[job_type_id_eq]", "job_type_id", "in"}, {"q[experience_id_gteq]", "experience_id", "gteq"},
            {"q[experience_id_lteq]", "experience_id", "lteq"}, {"q[salaray_range_min_gteq]", "salary_range_id", "gteq"}};

    static {
        REQUIRED.put("education_items", new String[]{"country_id", "education_type_id", "start_date"});
        REQUIRED.put("employment_positions", new String[]{"country_id", "company_name", "city", "title", "start_date"});
        REQUIRED.put("trainings", new String[]{"name", "country_id", "start_date"});
        REQUIRED.put("candidate_languages", new String[]{"language_id:language", "language_level_id:language_level"});
        REQUIRED.put("candidate_skills", new String[]{"skill_id"});
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final JsonNode picklists;
    private final JsonNode jobs;
    private final List<ObjectNode> candidates = new ArrayList<>();
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    private final Map<String, ObjectNode> codes = new HashMap<>();
    private final Map<Long, Reply> files = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private long nextId = 1;

    private static class Reply {
        final int status;
        final JsonNode json;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        String location;

        Reply(int status, JsonNode json) {
            this.status = status;
            this.json = json;
        }
    }

    private ApiServer(int port) throws IOException {
        JsonNode data = mapper.readTree(ApiServer.class.getResourceAsStream("/stubserver/data.json"));
        picklists = data.get("picklists");
        jobs = data.get("jobs");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    // region test hooks

    /** Creates a candidate and answers an access token for it. */
    public synchronized String seedCandidate(String email, String password) {
        return issueToken(newCandidate(email, password, null));
    }

    /** The live stored state of a candidate (profile, lists, applications, push_token), or null. */
    public synchronized ObjectNode candidate(String email) {
        for (ObjectNode c : candidates) {
            if (email.equals(c.path("email").asText(null))) return c;
        }
        return null;
    }

    /** The next request to this path answers 500. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    // endregion

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (Exception e) {
            reply = new Reply(500, obj("error", e.toString()));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.json != null ? mapper.writeValueAsBytes(reply.json) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        if (failing.remove(path)) return new Reply(500, obj("error", "failure requested by a test"));
        Map<String, List<String>> params = query(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        JsonNode json = mapper.createObjectNode();
        if (type != null && type.startsWith("multipart/")) multipart(type, body, params);
        else if (body.length > 0) json = mapper.readTree(body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        ObjectNode me = auth == null ? null : tokens.get(auth.replaceFirst("(?i)^Bearer ", ""));
        Matcher m;

        if (route.equals("POST /oauth/token")) return token(json);
        if (route.equals("GET /oauth/authorize")) return authorize(first(params, "fb_token"));
        if (route.equals("POST /api/registrations")) return register(json.path("candidate"));
        if (route.equals("GET /api/picklists")) return new Reply(200, picklists);
        if (route.equals("GET /api/jobs")) return page(ex, filter(params), params);
        if ((m = match("GET /files/(\\d+)/.*", route)) != null) {
            Reply file = files.get(Long.valueOf(m.group(1)));
            return file != null ? file : notFound();
        }
        if ((m = match("GET /api/jobs/(\\d+)", route)) != null) {
            JsonNode job = job(m.group(1));
            if (job == null) return notFound();
            return new Reply(200, obj("job", out(job), "meta", obj("applied", me != null && me.get("applications").has(m.group(1)))));
        }
        if (!path.startsWith("/api/candidate") && !path.endsWith("/application")) return notFound();
        if (me == null) return new Reply(401, obj("error", "unauthorized"));

        if ((m = match("(POST|DELETE) /api/jobs/(\\d+)/application", route)) != null) {
            JsonNode job = job(m.group(2));
            if (job == null) return notFound();
            return m.group(1).equals("POST") ? apply(me, job, json.path("answers_attributes")) : withdraw(me, job);
        }
        if (route.equals("GET /api/candidate")) return new Reply(200, obj("candidate", candidateJson(me)));
        if (route.matches("(GET|PATCH) /api/candidate/profile")) {
            ((ObjectNode) me.get("profile")).setAll(fields(params, "profile"));
            return new Reply(200, profile(me));
        }
        if (route.equals("GET /api/candidate/job_suggestions")) {
            List<String> industries = new ArrayList<>();
            for (JsonNode id : me.get("profile").path("industry_ids")) industries.add(id.asText());
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode job : jobs) {
                if (matches(job.path("industry_id"), "in", industries)) found.add(job);
            }
            return page(ex, found, params);
        }
        if (route.equals("GET /api/candidate/jobs")) {
            List<JsonNode> found = new ArrayList<>();
            for (Iterator<String> it = me.get("applications").fieldNames(); it.hasNext(); ) found.add(job(it.next()));
            return page(ex, found, params);
        }
        if (route.equals("PUT /api/candidate/token/android")) {
            me.put("push_token", first(params, "code"));
            return new Reply(204, null);
        }
        if ((m = match("(GET|POST|PUT|DELETE) /api/candidate/(" + String.join("|", LISTS) + ")(?:/(\\d+))?", route)) != null) {
            return crud(me, m.group(2), m.group(3), m.group(1), params);
        }
        return notFound();
    }

    // region account

    private ObjectNode newCandidate(String email, String password, String facebookToken) {
        ObjectNode c = mapper.createObjectNode();
        c.put("id", nextId++);
        c.put("email", email);
        c.put("password", password);
        c.put("fb_token", facebookToken);
        c.putNull("push_token");
        c.putObject("profile");
        c.putObject("applications");
        for (String list : LISTS) c.putArray(list);
        candidates.add(c);
        return c;
    }

    private String issueToken(ObjectNode candidate) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, candidate);
        return token;
    }

    private Reply register(JsonNode request) {
        String email = request.path("email").asText("");
        if (email.isEmpty()) return new Reply(422, obj("errors", obj("email", new String[]{"can't be blank"})));
        if (candidate(email) != null) return new Reply(422, obj("errors", obj("email", new String[]{"has already been taken"})));
        return new Reply(201, obj("candidate", candidateJson(newCandidate(email, request.path("password").asText(), null))));
    }

    private Reply token(JsonNode request) {
        ObjectNode candidate = null;
        if (request.path("grant_type").asText().equals("password")) {
            candidate = candidate(request.path("username").asText());
            if (candidate != null && !candidate.get("password").asText().equals(request.path("password").asText())) candidate = null;
        } else if (request.path("grant_type").asText().equals("authorization_code")) {
            candidate = codes.remove(request.path("code").asText());
        }
        if (candidate == null) return new Reply(401, obj("error", "invalid_grant"));
        return new Reply(200, obj("access_token", issueToken(candidate), "token_type", "bearer"));
    }

    private Reply authorize(String facebookToken) {
        if (facebookToken == null) return new Reply(400, obj("error", "invalid_request"));
        ObjectNode candidate = null;
        for (ObjectNode c : candidates) {
            if (facebookToken.equals(c.path("fb_token").asText(null))) candidate = c;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, candidate != null ? candidate : newCandidate(null, null, facebookToken));
        Reply reply = new Reply(302, null);
        reply.location = url() + "oauth/authorize/" + code;
        return reply;
    }

    // endregion

    // region candidate

    private ObjectNode candidateJson(ObjectNode c) {
        ObjectNode out = obj("id", c.get("id"), "email", c.get("email"));
        out.setAll((ObjectNode) c.get("profile"));
        for (String list : LISTS) out.set(list, c.get(list));
        return out;
    }

    private ObjectNode profile(ObjectNode c) {
        ObjectNode stored = (ObjectNode) c.get("profile");
        ObjectNode profile = pick(stored, "industry_ids", "avatar_url", "resume_url");
        // files not uploaded yet are answered with the placeholders' paths (ProfileFragment.NO_RESUME_FILE_URL)
        if (!profile.has("avatar_url")) profile.put("avatar_url", "/avatars/original/missing.png");
        if (!profile.has("resume_url")) profile.put("resume_url", "/resumes/original/missing.png");
        profile.set("personal", pick(stored, PERSONAL));
        profile.set("professional", pick(stored, PROFESSIONAL));
        int filled = 0;
        for (String key : COMPLETENESS) if (filled(stored.get(key))) filled++;
        for (String list : LISTS) if (filled(c.get(list))) filled++;
        int percentage = filled * 100 / (COMPLETENESS.length + LISTS.length);
        return obj("profile", profile, "meta", obj("profile_completeness", obj("percentage", percentage)));
    }

    /** List, create, update or delete an item of one of the candidate's lists. */
    private Reply crud(ObjectNode c, String list, String id, String method, Map<String, List<String>> params) {
        ArrayNode items = (ArrayNode) c.get(list);
        String singular = list.substring(0, list.length() - 1);
        if (method.equals("GET")) return new Reply(200, obj(list, items));
        int index = -1;
        for (int i = 0; i < items.size(); i++) if (items.get(i).get("id").asText().equals(id)) index = i;
        if (id != null && index < 0) return notFound();
        if (method.equals("DELETE")) {
            items.remove(index);
            return new Reply(204, null);
        }
        ObjectNode item = id == null ? obj("id", nextId++) : items.get(index).deepCopy();
        item.setAll(fields(params, singular));
        ObjectNode errors = mapper.createObjectNode();
        for (String required : REQUIRED.get(list)) {
            String[] keys = required.split(":");
            if (!filled(item.get(keys[0]))) errors.putArray(keys[keys.length - 1]).add("can't be blank");
        }
        if (errors.size() > 0) return new Reply(422, obj("errors", obj(singular, errors)));
        if (id == null) items.add(item);
        else items.set(index, item);
        return new Reply(id == null ? 201 : 200, obj(list.equals("candidate_languages") ? "language" : singular, item));
    }

    // endregion

    // region jobs

    private JsonNode job(String id) {
        for (JsonNode job : jobs) if (job.get("id").asText().equals(id)) return job;
        return null;
    }

    private List<JsonNode> filter(Map<String, List<String>> params) {
        String text = first(params, "q[content_matches_tsquery]");
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode job : jobs) {
            String content = (job.path("title").asText() + " " + job.path("description").asText() + " "
                    + job.path("company_name").asText() + " " + job.path("prerequisites").asText()).toLowerCase();
            boolean ok = true;
            for (String term : text == null ? new String[0] : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                ok &= content.contains(term);
            }
            for (String[] f : FILTERS) ok &= !params.containsKey(f[0]) || matches(job.path(f[1]), f[2], params.get(f[0]));
            if (ok) found.add(job);
        }
        return found;
    }

    private boolean matches(JsonNode field, String comparison, List<String> values) {
        for (JsonNode value : field.isArray() ? (ArrayNode) field : mapper.createArrayNode().add(field)) {
            for (String wanted : values) {
                if (comparison.equals("in") ? value.asText().equals(wanted)
                        : comparison.equals("under") ? value.asText().equals(wanted) || wanted.equals(parent(value.asText()))
                        : comparison.equals("gteq") ? value.asLong() >= Long.parseLong(wanted) : value.asLong() <= Long.parseLong(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The id of the specialization that this sub-specialization stands under. */
    private String parent(String id) {
        for (JsonNode item : picklists.get("specializations")) {
            for (JsonNode child : item.path("children")) if (child.path("id").asText().equals(id)) return item.path("id").asText();
        }
        return null;
    }

    private ObjectNode out(JsonNode job) {
        ObjectNode out = job.deepCopy();
        for (String[] n : NAMES) {
            JsonNode field = job.path(n[0]);
            if (field.isArray()) {
                ArrayNode names = out.putArray(n[2]);
                for (JsonNode id : field) names.add(name(picklists.get(n[1]), id.asText()));
            } else {
                out.put(n[2], name(picklists.get(n[1]), field.asText()));
            }
        }
        String self = url() + "api/jobs/" + job.get("id").asText();
        out.set("links", obj("self", self, "apply", self + "/application", "withdraw", self + "/application",
                "web", url() + "jobs/" + job.get("id").asText()));
        return out;
    }

    private String name(JsonNode list, String id) {
        for (JsonNode item : list) {
            if (item.path("id").asText().equals(id)) return item.path("name").asText();
            String child = name(item.path("children"), id);
            if (child != null) return child;
        }
        return null;
    }

    private Reply page(HttpExchange ex, List<JsonNode> found, Map<String, List<String>> params) {
        int page = params.containsKey("page") ? Integer.parseInt(first(params, "page")) : 1;
        ArrayNode list = mapper.createArrayNode();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) list.add(out(found.get(i)));
        String query = ex.getRequestURI().getRawQuery() == null ? ""
                : ex.getRequestURI().getRawQuery().replaceAll("(^|&)page=[^&]*", "").replaceFirst("^&", "");
        String base = url() + ex.getRequestURI().getPath().substring(1) + "?" + (query.isEmpty() ? "" : query + "&") + "page=";
        ObjectNode links = obj("self", base + page);
        if (page * PER_PAGE < found.size()) links.put("next", base + (page + 1));
        return new Reply(200, obj("jobs", list, "meta", obj("total_count", found.size(), "links", links)));
    }

    private Reply apply(ObjectNode c, JsonNode job, JsonNode answers) {
        ObjectNode applications = (ObjectNode) c.get("applications");
        String id = job.get("id").asText();
        if (applications.has(id)) return new Reply(422, obj("errors", obj("job_application", "You have already applied for this job")));
        for (JsonNode question : job.path("questions")) {
            boolean answered = false;
            for (JsonNode a : answers) {
                answered |= a.path("question_id").asText().equals(question.get("id").asText())
                        && (!a.path("text").asText().trim().isEmpty() || a.path("answer_option_ids").size() > 0);
            }
            if (question.path("required").asBoolean() && !answered) {
                return new Reply(422, obj("errors", obj("job_application", "Please answer all required questions")));
            }
        }
        applications.set(id, answers.isArray() ? answers : mapper.createArrayNode());
        return new Reply(201, obj("job_application", obj("job_id", job.get("id"))));
    }

    private Reply withdraw(ObjectNode c, JsonNode job) {
        if (((ObjectNode) c.get("applications")).remove(job.get("id").asText()) == null) {
            return new Reply(422, obj("errors", obj("job_application", "You have not applied for this job")));
        }
        return new Reply(204, null);
    }

    // endregion

    // region request and JSON helpers

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private Reply notFound() {
        return new Reply(404, obj("error", "not found"));
    }

    private static String first(Map<String, List<String>> params, String key) {
        return params.containsKey(key) ? params.get(key).get(0) : null;
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            add(params, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        if (!params.containsKey(key)) params.put(key, new ArrayList<String>());
        params.get(key).add(value);
    }

    /** Adds the text parts to params; a file part is stored and added as "x[name_url]" = its URL. */
    private void multipart(String type, byte[] body, Map<String, List<String>> params) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            name.find();
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!file.find()) {
                add(params, name.group(1), new String(data, StandardCharsets.UTF_8));
                continue;
            }
            Matcher contentType = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            Reply stored = new Reply(200, null);
            stored.bytes = data;
            stored.type = contentType.find() ? contentType.group(1) : "application/octet-stream";
            long id = nextId++;
            files.put(id, stored);
            add(params, name.group(1).replace("]", "_url]"), url() + "files/" + id + "/" + file.group(1).replaceAll("[^\\w.-]", "_"));
        }
    }

    /** The params "prefix[key]" (or "prefix[key][]" as an array) as an object; dates sent as yyyy/MM/dd become ISO. */
    private ObjectNode fields(Map<String, List<String>> params, String prefix) {
        ObjectNode out = mapper.createObjectNode();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (!e.getKey().startsWith(prefix + "[")) continue;
            String key = e.getKey().substring(prefix.length() + 1, e.getKey().indexOf(']'));
            String value = e.getValue().get(e.getValue().size() - 1);
            if (e.getKey().endsWith("[]")) {
                ArrayNode values = out.putArray(key);
                for (String v : e.getValue()) values.add(v);
            } else if (value.isEmpty()) {
                out.set(key, NullNode.getInstance());
            } else if (key.equals("lived_in_angola")) {
                out.set(key, BooleanNode.valueOf(Boolean.parseBoolean(value)));
            } else {
                out.set(key, TextNode.valueOf(key.endsWith("_date") ? isoDate(value) : value));
            }
        }
        return out;
    }

    private static String isoDate(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new SimpleDateFormat("yyyy/MM/dd").parse(value.replace('-', '/')));
        } catch (ParseException e) {
            return value;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static boolean filled(JsonNode value) {
        return value != null && !value.isNull() && (!value.isContainerNode() || value.size() > 0);
    }

    private ObjectNode pick(ObjectNode from, String... keys) {
        ObjectNode out = mapper.createObjectNode();
        for (String key : keys) if (from.has(key)) out.set(key, from.get(key));
        return out;
    }

    /** An object from key, value pairs; values are turned into JSON as they are. */
    private ObjectNode obj(Object... keysAndValues) {
        ObjectNode out = mapper.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.set((String) keysAndValues[i], mapper.valueToTree(keysAndValues[i + 1]));
        }
        return out;
    }

    // endregion
}
