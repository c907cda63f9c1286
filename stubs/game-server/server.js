// Stand-in for the chness2 game server, which is not part of this app: a small socket.io server on this machine only.
// On `init` ({which, id_token}) it puts the socket in the room `which` and sends that room a `message`
// whose text is a JSON object: the room's name, how many sockets are in it and whether an id_token came.
// Start: npm install && node server.js   (port 443, as https://game-server.example implies; PORT=... overrides)
// TLS: key.pem and cert.pem are a self-signed pair for game-server.example made for this stand-in;
// truststore.p12 (password game-server) holds the certificate for the tests' JVM.
const fs = require("fs");
const https = require("https");
const { Server } = require("socket.io");

const port = Number(process.env.PORT || 443);
const httpServer = https.createServer({
    key: fs.readFileSync(__dirname + "/key.pem"),
    cert: fs.readFileSync(__dirname + "/cert.pem")
});
const io = new Server(httpServer);

io.on("connection", (socket) => {
    socket.on("init", (data) => {
        const room = String(data && data.which);
        socket.join(room);
        const text = JSON.stringify({
            room: room,
            sockets: io.sockets.adapter.rooms.get(room).size,
            id_token: Boolean(data && data.id_token)
        });
        console.log("init " + socket.id + " -> " + text);
        io.to(room).emit("message", text);
    });
});

httpServer.listen(port, "127.0.0.1", () => {
    console.log("stand-in game server listening on https://127.0.0.1:" + port);
});
