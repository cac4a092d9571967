// Stand-in for the content server: statusJson_v4 (the versions and download paths of the workout and
// meal data) and the zips the app downloads, built at each request from the data files in the
// assets folder the server is given. The workout data is split by trainer (a program's
// trainer_crypt_id): each trainer's zip holds, at its root, data2programs.json with that trainer's
// programs, data2workouts.json and data2movements.json with the workouts and movements those programs
// use first (the rest go with the first trainer), so the app's merge of all zips is the whole data.
// The meals zip holds the meals.<n>.json files. A version is a checksum of what its zip holds. At
// start it stores the images the data names (storeImages).
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.JaldaTor.transform905009.server.BackendServer.string;

class Content {

    private static final String[] WORKOUT_FILES = {"data2programs.json", "data2workouts.json", "data2movements.json"};
    private static final Pattern MEAL_FILE = Pattern.compile("meals\\.\\d+\\.json");
    /** The app reads three trainer slots; with fewer trainers in the data the rest are empty. */
    private static final int TRAINER_SLOTS = 3;
    private static final String ZIP_TYPE = "application/zip";
    private static final LocalDateTime FIXED_TIME = LocalDateTime.of(2000, 1, 1, 0, 0);
    /**
     * The images the data names, where the app loads them (ServerUrls): the files (a pattern of
     * paths in the assets folder), the field naming the image, the path before and after its value,
     * and the placeholder PNG beside this class that stands for that kind of image (none: each
     * image has its own, named as its value, so the rows that show only it can be told apart).
     */
    private static final String[][] IMAGES = {
            {"meals\\.\\d+\\.json", "recipe_id", "images/small/", ".jpg", "meal.png"},
            {"meals\\.\\d+\\.json", "recipe_id", "images/large/", ".jpg", "meal.png"},
            {"(data2movements|find_my_why|intensity|trouble_shooting_details)\\.json", "image_id", "images/large/", ".jpg", "workout.png"},
            {"(life_lessons|nutrition_tip)\\.json", "image_id", "images/", ".jpg", "lesson.png"},
            {"badges\\.json", "thumb_url", "img/", "", "badge.png"},
            {"program\\.json", "sub_program_category_type", "img/congratulations_", ".png", "badge.png"},
            {"fastfoodsfiles/fastfoods\\.json", "image", "img/", "", ""},
    };

    private final File assets;

    Content(File assets) {
        this.assets = assets;
    }

    /**
     * {"version", "community", "email", "trainer_id"} -> {path, recipe_path, recipe_version,
     * trainers:[{trainer_id, version, user_type}]}; recipe_path is "" when there are no meal files.
     */
    void status(Call call) throws IOException {
        String base = call.base() + "/content/";
        Map<String, JsonArray[]> trainers = splitByTrainer();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray[]> trainer : trainers.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("trainer_id", trainer.getKey());
            entry.addProperty("version", version(zip(WORKOUT_FILES, trainer.getValue())));
            entry.addProperty("user_type", "");
            list.add(entry);
        }
        File[] meals = mealFiles();
        JsonObject answer = BackendServer.success("ok");
        answer.addProperty("path", base + "workouts/");
        answer.addProperty("recipe_path", meals.length == 0 ? "" : base + "meals.zip");
        answer.addProperty("recipe_version", meals.length == 0 ? 0 : version(mealsZip(meals)));
        answer.add("trainers", list);
        call.json(200, answer);
    }

    /** GET /content/workouts/<trainer_id>/<trainer_id><user_type>.zip */
    void workoutZip(Call call, String trainerId, String fileName) throws IOException {
        JsonArray[] files = splitByTrainer().get(trainerId);
        if (files == null || !fileName.equals(trainerId)) {
            call.json(404, BackendServer.error("No content for trainer " + trainerId));
            return;
        }
        call.reply(200, ZIP_TYPE, zip(WORKOUT_FILES, files));
    }

    void mealsZip(Call call) throws IOException {
        File[] meals = mealFiles();
        if (meals.length == 0) {
            call.json(404, BackendServer.error("No meal files"));
            return;
        }
        call.reply(200, ZIP_TYPE, mealsZip(meals));
    }

    /**
     * Stores, for each image the data names (IMAGES), the placeholder of its kind; and the trainers'
     * accelerator images, which the app names itself (TrainerInfo).
     */
    void storeImages(ObjectStore objects) throws IOException {
        List<Path> files = new ArrayList<>();
        if (assets.isDirectory()) {
            try (Stream<Path> walk = Files.walk(assets.toPath())) {
                walk.forEach(files::add);
            }
        }
        for (String[] image : IMAGES) {
            Set<String> values = new HashSet<>();
            for (Path file : files) {
                if (assets.toPath().relativize(file).toString().replace('\\', '/').matches(image[0])) {
                    collectField(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)), image[1], values);
                }
            }
            for (String value : values) {
                objects.seed(image[2] + value + image[3], placeholder(image[4].isEmpty() ? value : image[4]));
            }
        }
        for (int i = 1; i <= 4; i++) {
            objects.seed("images/large/Alex-Accelerator-" + i + "_new.jpg", placeholder("workout.png"));
        }
    }

    private static byte[] placeholder(String name) throws IOException {
        try (InputStream in = Content.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("No " + name + " beside the server's classes");
            }
            return in.readAllBytes();
        }
    }

    /** Trainer id -> its [programs, workouts, movements], in the order the trainers first appear. */
    private Map<String, JsonArray[]> splitByTrainer() throws IOException {
        JsonArray programs = read("data2programs.json");
        JsonArray workouts = read("data2workouts.json");
        JsonArray movements = read("data2movements.json");
        Map<String, JsonArray[]> trainers = new LinkedHashMap<>();
        Map<String, Set<String>> mentioned = new LinkedHashMap<>();
        for (JsonElement program : programs) {
            String trainer = program.isJsonObject() ? string(program.getAsJsonObject(), "trainer_crypt_id") : null;
            if (trainer == null || trainer.trim().isEmpty() || !trainer.matches("[A-Za-z0-9_.-]+")) {
                trainer = trainers.isEmpty() ? "trainer-1" : trainers.keySet().iterator().next();
            }
            trainers.computeIfAbsent(trainer, t -> new JsonArray[]{new JsonArray(), new JsonArray(), new JsonArray()})[0].add(program);
            collectStrings(program, mentioned.computeIfAbsent(trainer, t -> new HashSet<>()));
        }
        for (int slot = trainers.size() + 1; trainers.size() < TRAINER_SLOTS; slot++) {
            if (!trainers.containsKey("trainer-" + slot)) {
                trainers.put("trainer-" + slot, new JsonArray[]{new JsonArray(), new JsonArray(), new JsonArray()});
                mentioned.put("trainer-" + slot, new HashSet<>());
            }
        }
        // A workout goes with the first trainer whose programs name it; a movement with the first
        // whose programs or workouts name it; the others with the first trainer.
        for (JsonElement workout : workouts) {
            String trainer = owner(mentioned, trainers, workout, "id", "workout_id");
            trainers.get(trainer)[1].add(workout);
            collectStrings(workout, mentioned.get(trainer));
        }
        for (JsonElement movement : movements) {
            trainers.get(owner(mentioned, trainers, movement, "id", "movement_id"))[2].add(movement);
        }
        return trainers;
    }

    private static String owner(Map<String, Set<String>> mentioned, Map<String, JsonArray[]> trainers,
                                JsonElement item, String idName, String otherIdName) {
        if (item.isJsonObject()) {
            String id = string(item.getAsJsonObject(), idName);
            id = id != null ? id : string(item.getAsJsonObject(), otherIdName);
            for (Map.Entry<String, Set<String>> trainer : mentioned.entrySet()) {
                if (id != null && trainer.getValue().contains(id)) {
                    return trainer.getKey();
                }
            }
        }
        return trainers.keySet().iterator().next();
    }

    /** Every scalar value anywhere inside the element, as text. */
    private static void collectStrings(JsonElement element, Set<String> into) {
        if (element.isJsonPrimitive()) {
            into.add(element.getAsString());
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> collectStrings(child, into));
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(child -> collectStrings(child.getValue(), into));
        }
    }

    /** The non-empty scalar values of every field of that name anywhere inside the element. */
    private static void collectField(JsonElement element, String field, Set<String> into) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> collectField(child, field, into));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : element.getAsJsonObject().entrySet()) {
                if (child.getKey().equals(field) && child.getValue().isJsonPrimitive() && !child.getValue().getAsString().isEmpty()) {
                    into.add(child.getValue().getAsString());
                }
                collectField(child.getValue(), field, into);
            }
        }
    }

    private JsonArray read(String name) throws IOException {
        File file = new File(assets, name);
        if (!file.isFile()) {
            return new JsonArray();
        }
        JsonElement data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (!data.isJsonArray()) {
            throw new IOException(name + " is not a JSON list");
        }
        return data.getAsJsonArray();
    }

    private File[] mealFiles() {
        File[] meals = assets.listFiles((dir, name) -> MEAL_FILE.matcher(name).matches());
        if (meals == null) {
            return new File[0];
        }
        Arrays.sort(meals);
        return meals;
    }

    private static byte[] mealsZip(File[] meals) throws IOException {
        String[] names = new String[meals.length];
        byte[][] contents = new byte[meals.length][];
        for (int i = 0; i < meals.length; i++) {
            names[i] = meals[i].getName();
            contents[i] = Files.readAllBytes(meals[i].toPath());
        }
        return zip(names, contents);
    }

    private static byte[] zip(String[] names, JsonArray[] lists) throws IOException {
        List<byte[]> contents = new ArrayList<>();
        for (JsonArray list : lists) {
            contents.add(list.toString().getBytes(StandardCharsets.UTF_8));
        }
        return zip(names, contents.toArray(new byte[0][]));
    }

    /** A zip with the files at its root; fixed entry times, so the same content gives the same bytes. */
    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                entry.setTimeLocal(FIXED_TIME);
                zip.putNextEntry(entry);
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static int version(byte[] zip) {
        CRC32 crc = new CRC32();
        crc.update(zip);
        return (int) (crc.getValue() & 0x7fffffff);
    }
}
